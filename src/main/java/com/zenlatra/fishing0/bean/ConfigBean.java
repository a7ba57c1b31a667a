/*
 * Three ad code ids parsed from the config answer; a key missing from the answer leaves its id
 * empty.
 */
package com.zenlatra.fishing0.bean;

/**
 * The ad code ids that the back-end's config.php hands out.
 */
public class ConfigBean {

    public String insert_ad;
    public String reward_ad;
    public String feed_ad;
}
