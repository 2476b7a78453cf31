/*
 * Adapts LastPageRecommendView to the ShareDataProvider interface used by RecommendTicketView2.
 * Reads return whatever recommendData currently holds, and shareContent forwards a submission to
 * the owner.
 */
package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

final class RecommendDataBridge implements ShareDataProvider {
  final LastPageRecommendView owner;

  RecommendDataBridge(LastPageRecommendView paramOwner) {
    owner = paramOwner;
  }
  
  @Override
  public final JSONObject getShareJson() {
    return owner.recommendData;
  }
  
  @Override
  public final void shareContent(String paramString1, int paramInt1, String paramString2, int paramInt2, int paramInt3, int paramInt4, String paramString3, int paramInt5, int paramInt6) {
    // The last int parameter is dropped; the owner supplies its own pageIndex when it submits.
    owner.setRecommendData(paramString1, paramInt1, paramString2, paramInt2, paramInt3, paramInt4, paramString3, paramInt5);
  }
}
