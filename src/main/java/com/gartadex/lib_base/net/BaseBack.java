/*
 * Holds one string, the data field Api.getAllVip parsed, "" when absent.
 */
package com.gartadex.lib_base.net;

/** The server's reply. */
public class BaseBack {
    private final String data;

    public BaseBack(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
