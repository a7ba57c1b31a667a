/*
 * Logs like its parent, under its own class name as tag.
 */
package com.zenlatra.fishing0.page;

public class RewardFailCallback extends PlusCoinSignCallback {
}
