/*
 * Stops the end card web view from loading. It then adds a tracking parameter with value 1, whose
 * name is built from encodedData. Finally it closes the end card using the close refresh time.
 * Exceptions are only passed to Logger.log().
 */
package com.calnevel.assxqx4;

import org.apache.http.message.BasicNameValuePair;

final class VpaidLayout$EndcardWebView$8 implements Runnable {

    VpaidLayout$EndcardWebView$8(VpaidLayout.EndcardWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        try {
            webView.stopLoading();
            byte seed;
            // decode receives the same value, entry 13 of the table, for all three of its
            // arguments.
            webView.this$0.trackingParams.add(new BasicNameValuePair(decode(seed = encodedData[13], seed, seed).intern(), "1"));
            webView.this$0.closeEndcard(webView, webView.this$0.settings.getCloseRefreshTime());
        } catch (Exception exception) {
            Logger.log();
        }
    }

    private static String decode(int start, int base, int length) {
        byte[] data = encodedData;
        // With argument s, the output has 3s + 12 bytes and starts at 101 - 3s. Reading starts at
        // index 4s + 4, and each further byte subtracts the table byte and adds 4.
        int size = length * 3 + 12;
        int ch = 101 - base * 3;
        int pos = start * 4 + 4;
        byte[] out = new byte[size];
        int last = size - 1;
        int index;
        if (data == null) {
            index = 0;
            pos++;
            ch = -last + ch + 4;
        } else {
            index = 0;
        }
        while (true) {
            out[index] = (byte) ch;
            if (index == last) {
                return new String(out, 0);
            }
            index++;
            byte next = data[pos];
            pos++;
            ch = -next + ch + 4;
        }
    }

    final VpaidLayout.EndcardWebView webView;
    private static final byte encodedData[] = {
            5, 48, -102, 104, -5, 14, 5, 6, -13, 18, 
            37, -37, 1, 0, 18
    };

}
