/*
 * Holds one reply row's data; time must parse as a long, because the adapter reads it with
 * Long.valueOf.
 */
package com.jaltelio.QDReader.ui.v3;

final class WeiboReply
{
    public String name;
    public String avatarUrl;
    public String content;
    public String time;
    WeiboReply()
	{
	}
}
