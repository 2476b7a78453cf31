/*
 * Data attached to each channel tab view: its channel id, its pager index and its title.
 * TabClickListener reads these back on click.
 */
package com.jaltelio.QDReader.ui.v3;

final class TabTag {
   private TabTag(NewChannelActivity activity) {
      this.activity = activity;
   }

   // Package-visible entry point to the private constructor.
   TabTag(NewChannelActivity activity, byte unused) {
      this(activity);
   }

   final NewChannelActivity activity;

   public int channelId;
   public int index;
   public String title;
}
