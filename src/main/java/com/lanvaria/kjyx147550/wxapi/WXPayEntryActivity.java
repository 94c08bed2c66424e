package com.lanvaria.kjyx147550.wxapi;

/**
 * Inherits all behaviour from EntryActivity; the class name and package are what bind it.
 */
public class WXPayEntryActivity extends EntryActivity {
}
