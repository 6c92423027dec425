/*
 * Encrypts and decrypts byte arrays in 8-byte blocks with a 16-round TEA-style Feistel routine
 * keyed by the key field. Each block is split into two 4-byte halves, which
 * OtpFormatter.bytesToInt turns into ints, mixed in rounds, then written back through swapBytes,
 * toBytes and flip in that order. encrypt and decrypt share only the key array and these helpers,
 * and decrypt runs the same rounds backwards, starting from the sum encrypt ends with.
 */
package drarorix;

public final class TeaCipherFirst {
    /**
     * Read at the start of every block by both encrypt and decrypt; decrypt inverts encrypt only
     * when both calls see the same four values.
     */
    private int[] key = {
        0x00000000, 0x00000000, 0x00000000, 0x00000000
    };

    // Reverses the byte order of a 32-bit value held in a long.
    private static long swapBytes(long value, boolean flag) {
        // Masks each byte and shifts it to the mirrored position, e.g. 0x11223344 becomes
        // 0x44332211; the int literal 0xFF000000 sign-extends to a long mask that also keeps bits
        // above 32, so inputs are kept in 0..2^32-1.
        return (value & 0x00FF) << 24
             | (value & 0xFF00) << 8
             | (value & 0xFF0000) >> 8
             | (value & 0xFF000000) >> 24;
    }

    // Writes two ints as 8 big-endian bytes.
    private static byte[] toBytes(int[] words, int unused) {
        // The loop runs twice, so only words[0] and words[1] are read, filling bytes 0-3 and then
        // 4-7.
        byte[] b = new byte[8];
        int offset = 0;
        for (int k = 0; k < b.length; k += 4) {
            b[k + 3] = (byte) words[offset];
            b[k + 2] = (byte) (words[offset] >> 8);
            b[k + 1] = (byte) (words[offset] >> 16);
            b[k]     = (byte) (words[offset] >>> 24);
            ++offset;
        }
        return b;
    }

    private static byte[] flip(byte[] b) {
        // Lengths not divisible by 4 come back unchanged; the callers here pass the 8-byte block
        // from toBytes.
        if (b.length % 4 != 0) {
            return b;
        }
        byte[] temp = new byte[b.length];
        for (int j = 0; j < b.length; j += 4) {
            temp[j]     = b[j + 3];
            temp[j + 1] = b[j + 2];
            temp[j + 2] = b[j + 1];
            temp[j + 3] = b[j];
        }
        return temp;
    }

    // TEA with 16 rounds over 8-byte blocks; arithmetic is done on unsigned values held in longs.
    public final byte[] encrypt(byte[] data) {
        int i = data.length;
        byte[] result = new byte[i];
        // Each pass handles bytes j..j+7; empty input yields an empty result, and a length that is
        // not a multiple of 8 throws ArrayIndexOutOfBoundsException on the last block.
        for (int j = 0; j < i; j += 8) {
            int[] key = this.key;
            byte[] left = new byte[4];
            byte[] right = new byte[4];
            for (int k = 0; k < 4; k++) {
                left[k] = data[k + j];
            }
            for (int m = 0; m < 4; m++) {
                right[m] = data[m + 4 + j];
            }
            int[] words = new int[2];
            words[0] = OtpFormatter.bytesToInt(left);
            words[1] = OtpFormatter.bytesToInt(right);
            int v0 = words[0];
            int v1 = words[1];
            int k0 = key[0], k1 = key[1], k2 = key[2], k3 = key[3];
            // sum grows by delta before each round and wraps modulo 2^32: after round two it is
            // 5308871538 - 4294967296 = 1013904242.
            long sum = 0L, delta = 2654435769L;
            long n = 16L, base = 4294967296L;
            while (n-- > 0) {
                sum += delta;
                if (sum < 0) sum += base;
                if (sum > base) sum -= base;
                // Updates v0 by ((v1<<4)+k0) ^ (v1+sum) ^ ((v1>>>5)+k1); the (int) casts keep the
                // low 32 bits, so each addition wraps modulo 2^32.
                int s1 = v1 << 4;
                long p1 = s1;
                if (s1 < 0) p1 += base;
                int t1 = (int) (p1 + k0);
                long old1 = v1;
                int t2 = (int) (old1 + sum);
                int s2 = v1 >>> 5;
                long p2 = (s2 < 0 ? s2 + base : s2) + k1;
                if (p2 > base) p2 -= base;
                int x1 = t1 ^ t2 ^ (int) p2;
                long p3 = x1;
                if (x1 < 0) p3 += base;
                long p4 = (v0 < 0 ? v0 + base : v0) + p3;
                if (p4 > base) p4 -= base;
                v0 = (int) p4;
                // Updates v1 from the new v0 with k2, k3 and the same sum, so decrypt must undo
                // this half first.
                int s3 = v0 << 4;
                long p5 = s3;
                if (s3 < 0) p5 += base;
                long p6 = p5 + k2;
                if (p6 > base) p6 -= base;
                int t3 = (int) p6;
                long p7 = v0;
                if (p7 < 0) p7 += base;
                long p8 = p7 + sum;
                if (p8 < 0) p8 += base;
                if (p8 > base) p8 -= base;
                int t4 = (int) p8;
                int s4 = v0 >>> 5;
                long p9 = (s4 < 0 ? s4 + base : s4) + k3;
                if (p9 > base) p9 -= base;
                int t5 = (int) p9;
                if (old1 < 0) old1 += base;
                if (old1 > base) old1 -= base;
                int x2 = t3 ^ t4 ^ t5;
                long p10 = x2;
                if (x2 < 0) p10 += base;
                long p11 = old1 + p10;
                if (p11 > base) p11 -= base;
                v1 = (int) p11;
            }
            // Stores each word most significant byte first: 0x11223344 swaps to 0x44332211,
            // toBytes writes 44 33 22 11, and flip restores 11 22 33 44.
            long m6 = v0;
            if (m6 < 0) m6 += base;
            long wi = swapBytes(m6, true) & 0xFFFFFFFFL;
            words[0] = (int) wi;
            long m7 = v1;
            if (m7 < 0) m7 += base;
            wi = swapBytes(m7, true) & 0xFFFFFFFFL;
            words[1] = (int) wi;
            byte[] block = toBytes(words, 0);
            byte[] flipped = flip(block);
            System.arraycopy(flipped, 0, result, j, 8);
        }
        return result;
    }

    public final byte[] decrypt(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i += 8) {
            int[] key = this.key;
            byte[] left = new byte[4];
            byte[] right = new byte[4];
            for (int k = 0; k < 4; k++) {
                left[k] = data[k + i];
            }
            for (int m = 0; m < 4; m++) {
                right[m] = data[m + 4 + i];
            }
            int[] words = new int[2];
            words[0] = OtpFormatter.bytesToInt(left);
            words[1] = OtpFormatter.bytesToInt(right);
            int v0 = words[0];
            int v1 = words[1];
            int k0 = key[0], k1 = key[1], k2 = key[2], k3 = key[3];
            // Starts at 16 times delta modulo 2^32, the sum used in the last encrypt round, and
            // steps back by delta after each round.
            long sum = 3816266640L, delta = 2654435769L;
            long n = 16L, base = 4294967296L;
            while (n-- > 0) {
                // Recomputes the v1 term from the current v0 and sum and subtracts it modulo 2^32,
                // reversing encrypt's second half.
                int s1 = v0 << 4;
                long p1 = s1;
                if (s1 < 0) p1 += base;
                int t1 = (int) p1 + k2;
                long old0 = v0;
                long p2 = (old0 < 0 ? old0 + base : old0) + sum;
                if (p2 < 0) p2 += base;
                int t2 = (int) p2;
                int s2 = v0 >>> 5;
                long p3 = s2;
                if (s2 < 0) p3 += base;
                int t3 = (int) (p3 + k3);
                long p4 = v1;
                if (p4 < 0) p4 += base;
                int x1 = t1 ^ t2 ^ t3;
                v1 = (int) (p4 - (x1 < 0 ? x1 + base : x1));
                // Then reverses the v0 half using the restored v1; old0 still equals v0 from the
                // round start because v0 is not reassigned until below.
                int s3 = v1 << 4;
                int t4 = (int) ((s3 < 0 ? s3 + base : s3) + k0);
                int t5 = (int) (v1 + sum);
                int s4 = v1 >>> 5;
                long p5 = s4;
                if (s4 < 0) p5 += base;
                int x2 = t5 ^ t4 ^ (int) (p5 + k1);
                v0 = (int) ((v0 < 0 ? old0 + base : old0) - (x2 < 0 ? x2 + base : x2));
                sum -= delta;
                if (sum < 0) sum += base;
            }
            // Uses the same swapBytes, toBytes and flip sequence as encrypt, so v0 fills bytes 0-3
            // and v1 bytes 4-7, most significant first.
            long p6 = v0;
            if (v0 < 0) p6 += base;
            long wi = swapBytes(p6, true);
            words[0] = (int) wi;
            long p7 = v1;
            if (v1 < 0) p7 += base;
            wi = swapBytes(p7, true);
            words[1] = (int) wi;
            byte[] block8 = toBytes(words, 0);
            byte[] flipped = flip(block8);
            System.arraycopy(flipped, 0, result, i, 8);
        }
        return result;
    }
}
