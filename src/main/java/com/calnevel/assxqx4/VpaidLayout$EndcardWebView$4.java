/*
 * Runs once the web view returns a value. It performs the action for key and value, then builds a
 * ten-byte string from encodedData and passes it to the end card web view through access$1500. Any
 * exception is logged and reported through notifyError.
 */
package com.calnevel.assxqx4;

import android.webkit.ValueCallback;

final class VpaidLayout$EndcardWebView$4 implements ValueCallback {

    VpaidLayout$EndcardWebView$4(VpaidLayout.EndcardWebView webView, String key, String value) {
        this.webView = webView;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        try {
            int base = 101;
            int shift = 3;
            int index = 0;
            ActionHandler.performAction(webView.getContext(), key, value);
            VpaidLayout.EndcardWebView view = webView;
            byte[] data = encodedData;
            byte[] out = new byte[10];
            int pos;
            int ch;
            // encodedData is a statically initialised array, so the non-null branch runs. The
            // first output byte is 101, and reading starts at index 4 because pos is incremented
            // before each read.
            if (data == null) {
                pos = 3;
                ch = -base + shift + 4;
            } else {
                pos = 3;
                ch = 101;
            }
            // Decode the string passed back to the web view
            while (true) {
                pos++;
                out[index] = (byte) ch;
                if (index == 9) {
                    VpaidLayout.EndcardWebView.access$1500(view, new String(out, 0).intern());
                    return;
                }
                byte next = data[pos];
                index++;
                // Each output byte comes from the previous one by subtracting the table byte and
                // adding 4. Entries 4 through 12 are read, and the loop returns after index 9 is
                // filled.
                ch = -next + ch + 4;
            }
        } catch (Exception exception) {
            Logger.debug("Exception", exception);
            webView.notifyError();
        }
    }

    final VpaidLayout.EndcardWebView webView;
    final String key;
    final String value;
    private static final byte encodedData[] = {
            36, -66, -94, -69, -5, 14, 5, 6, -13, 18, 
            21, -22, -2
    };

}
