/*
 * Runs once the web view returns a value. It performs the action for key, then builds a string
 * from encodedData and passes it to the end card web view through access$1500. Errors are logged
 * and reported with notifyError.
 */
package com.calnevel.assxqx4;

import android.webkit.ValueCallback;

final class VpaidLayout$EndcardWebView$5 implements ValueCallback {

    VpaidLayout$EndcardWebView$5(VpaidLayout.EndcardWebView webView, String key) {
        this.webView = webView;
        this.key = key;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        try {
            int index = 0;
            ActionHandler.performAction(webView.getContext(), key);
            VpaidLayout.EndcardWebView view = webView;
            // Entry 6 of the table sets the decoding parameters. The output length is 11 minus
            // twice that entry, reading starts at three times it plus 4, and the first byte is 101
            // minus twice it.
            byte seed = encodedData[6];
            int size = 11 - seed * 2;
            int start = seed * 3 + 4;
            int ch = 101 - seed * 2;
            byte[] data = encodedData;
            byte[] out = new byte[size];
            int last = size - 1;
            int pos;
            if (data == null) {
                pos = start;
                pos++;
                ch = -ch + start - 1;
            } else {
                pos = start;
            }
            // Decode the string passed back to the web view
            while (true) {
                out[index] = (byte) ch;
                if (index == last) {
                    VpaidLayout.EndcardWebView.access$1500(view, new String(out, 0).intern());
                    return;
                }
                index++;
                byte next = data[pos];
                pos++;
                // Each step subtracts the table byte and then 1. This differs from the sibling
                // callback, which adds 4. pos advances after each read, so one table entry is
                // consumed for every output byte after the first.
                ch = -next + ch - 1;
            }
        } catch (Exception exception) {
            Logger.debug("Exception", exception);
            webView.notifyError();
        }
    }

    final VpaidLayout.EndcardWebView webView;
    final String key;
    private static final byte encodedData[] = {
            20, 80, -56, 126, -10, 9, 0, 1, -18, 13, 
            32, -31, -12, -1
    };

}
