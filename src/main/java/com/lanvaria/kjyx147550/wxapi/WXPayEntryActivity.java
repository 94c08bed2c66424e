/*
 * Pay-result entry point, which inherits all of EntryActivity's handling unchanged.
 */
package com.lanvaria.kjyx147550.wxapi;

import com.brivavia.wx.EntryActivity;

public class WXPayEntryActivity extends EntryActivity {
}
