package com.jaltelio.QDReader.ui;

final class PayResultCallback
        implements com.quararex.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 {
    final BaseActivity activity;

    PayResultCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void $OOOOOOOOOOOOOOOO(int resultCode, String outTradeNo, String tradeInfo) {
		if (resultCode == 0) {
			new Thread(new DeviceUtils(this, tradeInfo)).start();
		} else if (BaseActivity.getLoginCallback(activity) != null) {
			BaseActivity.getLoginCallback(activity).onResult(false);
		}
	}
}
