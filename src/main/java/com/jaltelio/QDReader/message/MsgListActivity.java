/*
 * Shows the signed-in user's message senders in a pull-to-refresh list and opens a conversation
 * when a row is tapped. onCreate builds the list and buttons and binds MsgService. onResume starts
 * a MsgLoadTask and listens for MessageSyncManager.NEW_MESSAGE_ACTION broadcasts until onPause.
 * Listener, receiver and task objects get this activity and reach its private list, adapter,
 * senders and service through the static accessors. The senders list is the data behind each row,
 * so tapped rows are read from it by position.
 */
package com.jaltelio.QDReader.message;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltelio.QDReader.analytics.PageBlock;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.CustomAlertDialog;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.ui.widget.RefreshListView.RefreshEvents;
import com.jaltelio.QDReader_C90.R;

import java.util.ArrayList;

public class MsgListActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private MsgService msgService;
    private PageBlock controller;
    private PullToRefreshListView listView;
    private MsgListAdapter adapter;
    private View backButton;
    private View delAllButton;
    private ArrayList senders;
    private RefreshEvents refreshListener;
    private BroadcastReceiver receiver;
    private ServiceConnection serviceConnection;

    /**
     * Static accessors expose private fields to the helper objects that are given this activity,
     * since those helpers have no other way to reach the list view, adapter, senders, controller,
     * button or service.
     */
    static PullToRefreshListView getListView(MsgListActivity msglistactivity) {
        return msglistactivity.listView;
    }

    static MsgListAdapter getAdapter(MsgListActivity msglistactivity) {
        return msglistactivity.adapter;
    }

    static ArrayList getSenders(MsgListActivity msglistactivity) {
        return msglistactivity.senders;
    }

    static PageBlock getController(MsgListActivity msglistactivity) {
        return msglistactivity.controller;
    }

    static View getDelAllButton(MsgListActivity msglistactivity) {
        return msglistactivity.delAllButton;
    }

    static MsgService getMsgService(MsgListActivity msglistactivity) {
        return msglistactivity.msgService;
    }

    /**
     * The only place msgService is assigned; until it is called, onResume starts no load.
     */
    static void setMsgService(MsgListActivity msglistactivity, MsgService msgservice) {
        msglistactivity.msgService = msgservice;
    }

    /**
     * The listeners, receiver and service connection are built here, before onCreate, so that
     * onCreate can wire them and the same receiver and connection instances reach both
     * register/bind and unregister/unbind.
     */
    public MsgListActivity()
    {
        senders = new ArrayList();
        refreshListener = new MsgListRefreshListener(this);
        receiver = new MsgListRefreshReceiver(this);
        serviceConnection = new MsgListServiceConnection(this);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, or the platform throws, so
        // these window calls come first.
        getWindow().requestFeature(1);
        getWindow().setFlags(2048, 2048);
        setContentView(R.layout.message_list_activity);
        controller = new PageBlock(this);
        listView = (PullToRefreshListView)findViewById(R.id.listview);
        listView.setPullEnabled(true);
        listView.setOnRefreshListener(refreshListener);
        // When the adapter has no rows the list shows the no_msg view instead.
        listView.setEmptyView(findViewById(R.id.no_msg));
        adapter = new MsgListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new MsgItemLongClickListener(this));
        backButton = findViewById(R.id.btnBack);
        ((TextView)backButton).setText(R.string.xiaoxi);
        backButton.setOnClickListener(new BackClickListener(this));
        delAllButton = findViewById(R.id.btnDelAll);
        delAllButton.setOnClickListener(new MsgListClickListener(this));
        Intent intent = new Intent(this, MsgService.class);
        // The connection made here stays open for the activity's whole life and is released in
        // onDestroy.
        bindService(intent, serviceConnection, 1);
    }

    /**
     * Asks before deleting one conversation; i is handed to MsgDeleteListener, which acts only if
     * the user confirms, and cancel just dismisses.
     */
    static void showDeleteDialog(MsgListActivity msglistactivity, int i)
    {
        CustomAlertDialog customalertdialog = new CustomAlertDialog(msglistactivity);
        customalertdialog.setDesc(msglistactivity.getStringRes(R.string.shanchu_citiao_huihua));
        customalertdialog.setTitle(msglistactivity.getStringRes(R.string.shanchu_xiaoxi));
        customalertdialog.setPositiveButton(msglistactivity.getStringRes(R.string.queren), new MsgDeleteListener(msglistactivity, i));
        customalertdialog.setNegativeButton(msglistactivity.getStringRes(R.string.quxiao), new DismissDialogListener(msglistactivity));
        customalertdialog.show();
    }

    /**
     * Same dialog pattern as showDeleteDialog, but confirming runs ClearDialogListener for every
     * message rather than one row.
     */
    static void showDeleteAllDialog(MsgListActivity msglistactivity)
    {
        CustomAlertDialog customalertdialog = new CustomAlertDialog(msglistactivity);
        customalertdialog.setDesc(msglistactivity.getStringRes(R.string.queding_shanchu_suoyouxiaoxi));
        customalertdialog.setTitle(msglistactivity.getStringRes(R.string.shanchu_suoyouxiaoxi));
        customalertdialog.setPositiveButton(msglistactivity.getStringRes(R.string.queren), new ClearDialogListener(msglistactivity));
        customalertdialog.setNegativeButton(msglistactivity.getStringRes(R.string.quxiao), new DismissDialogListener(msglistactivity));
        customalertdialog.show();
    }

    protected void onResume()
    {
        super.onResume();
        // A null service skips the reload but not the receiver registration below, so broadcasts
        // are heard even before the first load.
        if(msgService != null)
        {
            MsgLoadTask msgloadtask = new MsgLoadTask(this);
            Integer params[] = new Integer[1];
            params[0] = Integer.valueOf(0);
            msgloadtask.execute(params);
        }
        // Registered on every resume and removed on every pause, so each registerReceiver is
        // matched by exactly one unregisterReceiver.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(MessageSyncManager.NEW_MESSAGE_ACTION);
        registerReceiver(receiver, intentfilter);
    }

    protected void onPause()
    {
        super.onPause();
        unregisterReceiver(receiver);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the binding made in onCreate; without it the connection to MsgService would
        // leak past the activity.
        unbindService(serviceConnection);
    }

    /**
     * Unlike the resume load, this run passes 1, starts from lastMsgId l and sets showDialog to
     * true.
     */
    protected final void loadMessages(long l)
    {
        MsgLoadTask msgloadtask = new MsgLoadTask(this);
        msgloadtask.lastMsgId = l;
        msgloadtask.showDialog = true;
        Integer params[] = new Integer[1];
        params[0] = Integer.valueOf(1);
        msgloadtask.execute(params);
    }

    public void onItemClick(AdapterView adapterview, View view, int idx, long id)
    {
        // The adapter position counts header views, so they are subtracted; with one header, a tap
        // at position 3 reads senders index 2, and a tap on the header gives -1 and is ignored.
        int headViews = idx - listView.getHeaderViewsCount();
        if(headViews >= 0)
        {
            MsgSender msgsender = (MsgSender)senders.get(headViews);
            Intent intent = new Intent(this, com.jaltelio.QDReader.message.MsgActivity.class);
            // MsgSender is Parcelable, so the whole sender is sent to MsgActivity under the key
            // "sender".
            intent.putExtra("sender", msgsender);
            startActivity(intent);
        }
    }

    static String getDeletingText(MsgListActivity msglistactivity)
    {
        return msglistactivity.getStringRes(R.string.zhengzai_shanchu);
    }

    private String getStringRes(int resId)
    {
        return getResources().getString(resId);
    }
}
