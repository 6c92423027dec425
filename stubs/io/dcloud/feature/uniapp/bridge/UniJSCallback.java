// Stand-in for the uni-app runtime's callback into a page's script.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
