/*
 * Opens one SQLite database for the app and serves content-provider queries, inserts, updates and
 * deletes against it, taking the table name from the URI path. openDatabase opens one of three
 * things: the existing internal file, a backup copied in from external storage, or a new file
 * built with the full schema. It then runs a series of version-gated upgrade steps and stamps
 * version 99. Every data call first reopens the database if it is null or closed, and inserts,
 * updates, deletes and commands take the shared static lock. delete doubles as a command channel:
 * certain table names run raw SQL, drive a transaction, or close the database and write a
 * token-stripped backup that a later openDatabase can restore.
 */
package com.jaltelio.QDReader.DataAccess;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.IOException;

public class DBContentProvider extends ContentProvider {
	/**
	 * Static, so every instance of this provider in the process serializes opening, inserts,
	 * updates, deletes and commands on the same monitor; query does not take it.
	 */
	private static Object syncLock = new Object();
	/**
	 * Null until openDatabase succeeds, and left closed but non-null by the closedb command; each
	 * public entry point reopens it lazily when it finds it null or closed.
	 */
	private SQLiteDatabase database;

	/**
	 * Runs entirely under syncLock and only logs the elapsed time when the handle is already open.
	 * Every exception in the open and upgrade sequence is caught and printed, so the method never
	 * throws; if the first open fails, database can stay null.
	 */
	private void openDatabase() {
		synchronized (syncLock) {
			long startTime = System.currentTimeMillis();
			// Checked again inside the lock: two threads may both see a closed handle in query or
			// insert, and only the first to get here reopens it, so the second finds it open.
			if(database == null || !database.isOpen()) {
				StringBuilder strBuilder = new StringBuilder("");
				BaseApplication app = (BaseApplication) getContext().getApplicationContext();
				try {
					// Backup location written by the closedb command; the file name is appended
					// straight to getStoragePath, so that path has to end with a separator for the
					// file to sit inside it.
					File sdcardDBFile = new File(app.getDataHelper().getStoragePath() + "QDReader");
					// File in the app's private database directory; the three branches below open
					// it, copy into it or create it.
					File inDBFile = getContext().getDatabasePath("QDReader");

					// 确定/data/data下的数据库文件是否已经存在	
					String dbPath = inDBFile.getParent();
					File dbDir = new File(dbPath);
					//如果数据库目录不存在则创建
					if(!dbDir.exists()) {
						// Created up front because both the copy branch and the create branch
						// write a file into this directory.
						dbDir.mkdirs();					
					}

					// 如果已存在，直接打开
					if(inDBFile.exists()) {						
						// An existing internal file always wins over the backup; its stored
						// version then decides which upgrade steps run below.
						database = SQLiteDatabase.openOrCreateDatabase(inDBFile, null);
					}
					// 如果不存在，尝试从SD中导入
					else if (sdcardDBFile.exists() && sdcardDBFile.length() > 10 * 1024 && !app.isBooksBundled()) {
						// Restores the backup only when it is larger than 10 * 1024 = 10240 bytes
						// and books are not bundled; a 9000-byte backup, for example, falls
						// through to a fresh schema. The restored file keeps the version it was
						// saved with, so an old backup is brought forward by the upgrade steps
						// below.
						AssetReader.copyFile(sdcardDBFile, inDBFile, true); // 把sd里的数据库文件copy到内部存储里

						database = SQLiteDatabase.openOrCreateDatabase(inDBFile, null);

						Logger.log("把sd卡的数据库文件copy到内部存储里");
					} else {
						// Pre-creates the empty file before opening it; an IOException here is
						// printed and the open below is still attempted.
						if(!inDBFile.exists()) {
							try {
								inDBFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						try {
							// 如果也不存在，直接创建数据库						
							database = SQLiteDatabase.openOrCreateDatabase(inDBFile, null);
							// Fresh schema: each table is created here in its final shape, which
							// is the shape the upgrade steps below build up piece by piece on
							// older files, so column lists here and there must stay consistent.
							database.execSQL(
									"create table book (" +
											"BookId  integer primary key autoincrement," +
											"QDBookId integer, " +
											"BookName text, " +
											"Cover text, " +
											"FilePath text, " +
											"Position integer," +
											"Position2 integer, " +
											"Type text," +
											"FileSize integer," +
											"LastReadTime integer," +
											"LastReadChapter text," +
											"ReadPercent float," +
											"CategoryId integer," +
											"Author text," +
											"QDUserId integer," +
											"BookStatus text," +
											"Status integer," +
											"LastChapterId integer," +
											"LocalLastChapterId integer," +
											"LocalLastChapterName text," //最新章节
											+ "LocalLastChapterTime integer,"
											+ "LocalLastVipChapterId integer,"
											+ "LocalLastVipChapterName text,"
											+ "LocalLastVipChapterTime integer,"
											+ "UpdateNotify integer,"
											+ "BookNamePinyin text,"
											+ "AuthorPinyin text,"
											+ "Position3 integer,"
											+ "IsGeneratedChapter integer,"
											+ "UnReadChapter integer,"
											+ "IscanPraise integer,"
											+ "EnableBookUnitLease integer,"
											+ "EnableBookUnitBuy integer,"
											+ "LastRentExpiredTime integer,"
											+ "UnBuyUnit integer,"
											+ "SignStatus text,"
											+ "RpId integer,"
											+ "FromSource text,"
											+ "LastChapterTime integer,"
											+ "HasNew integer,"
											+ "CategoryType integer"
											+ ");"
											+ "");

							// history_book repeats the book column list exactly; when book gains a
							// column, this definition and the version 92 step need the same
							// change.
							database.execSQL(
									"create table if not exists history_book  (" +
											"BookId  integer primary key autoincrement," +
											"QDBookId integer, " +
											"BookName text, " +
											"Cover text, " +
											"FilePath text, " +
											"Position integer," +
											"Position2 integer, " +
											"Type text," +
											"FileSize integer," +
											"LastReadTime integer," +
											"LastReadChapter text," +
											"ReadPercent float," +
											"CategoryId integer," +
											"Author text," +
											"QDUserId integer," +
											"BookStatus text," +
											"Status integer," +
											"LastChapterId integer," +
											"LocalLastChapterId integer," +
											"LocalLastChapterName text," //最新章节
											+ "LocalLastChapterTime integer,"
											+ "LocalLastVipChapterId integer,"
											+ "LocalLastVipChapterName text,"
											+ "LocalLastVipChapterTime integer,"
											+ "UpdateNotify integer,"
											+ "BookNamePinyin text,"
											+ "AuthorPinyin text,"
											+ "Position3 integer,"
											+ "IsGeneratedChapter integer,"
											+ "UnReadChapter integer,"
											+ "IscanPraise integer,"
											+ "EnableBookUnitLease integer,"
											+ "EnableBookUnitBuy integer,"
											+ "LastRentExpiredTime integer,"
											+ "UnBuyUnit integer,"
											+ "SignStatus text,"
											+ "RpId integer,"
											+ "FromSource text,"
											+ "LastChapterTime integer,"
											+ "HasNew integer,"
											+ "CategoryType integer"
											+ ");"
											+ "");
							// Key/value store keyed by Key; closedb deletes two of its keys from
							// the backup copy.
							database.execSQL(
									"create table setting (" +
											"Key text primary key ," +
											"Value text" +
											");"
									);
							database.execSQL(
									"create table bookmark (" +
											"Id integer primary key autoincrement," +
											"BookId integer," +
											"Description text," +
											"Position integer," +
											"Position2 integer," +
											"CreateTime integer," +
											"ReadPercent float" +
											");"
									);
							database.execSQL(
									"create table category (" +
											"Id integer primary key autoincrement," +
											"Name text," +
											"Expand integer," +
											"CreateTime integer," +
											"ShowOrder integer" +
											");"
									);

							database.execSQL(
									"create table download (" +
											"Id integer primary key autoincrement," +
											"Url text," +
											"CreateTime integer," +
											"ContentLength integer," +
											"Position integer," +
											"Name text," +
											"Status integer," +
											"FilePath text" +
											")"
									);
							database.execSQL(
									"create table txtchapter (" +
											"ChapterId integer primary key autoincrement," +
											"BookId integer," +
											"Position integer," +
											"ChapterName text" +
											")"
									);
							database.execSQL(
									"create table message (" +
											"NotifyId integer primary key ," +
											"Message text," +
											"Key text," +
											"Value text," +
											"Type integer," +
											"CreateTime integer" +
											")"
									);
							// keyword is the only column and the primary key, so inserting a
							// keyword already stored fails, SQLiteDatabase.insert returns -1 and
							// this provider's insert returns null.
							database.execSQL(
									"create table searchkey (" +
											"keyword text primary key" +
											")"
									);
							database.execSQL(
									"create table networktraffic (" +
											"TrafficId integer primary key autoincrement," +
											"CreateDate text," +
											"Send integer," +
											"Recv integer," +
											"SendWifi integer," +
											"RecvWifi integer" +
											")"
									);

							database.execSQL(
									"create table autobuy (" +
											"qdbookid integer primary key," +
											"isautobuy integer" +
											")"
									);
							database.execSQL(
									"create table buyedchapterlist (" +
											"id integer primary key," +
											"qdbookid integer," +
											"content text," +
											"time integer," +
											"QDUserId integer" +
											")");

							database.execSQL(
									"create table user (" +
											"QDUserId integer primary key," +
											"UserToken text," +
											"CmfuToken text," +
											"SinaToken text," +
											"TencentToken text," +
											"SinaOverdueTime integer," +
											"TencentOverdueTime integer," +
											"CategoryName text" +
											")"
									);
							// 添加 mm_iap
							database.execSQL("create table mm_iap("
									+ "Id integer primary key autoincrement,"
									+ "OrderId text,"
									+ "Paycode text,"
									+ "OrderTime text,"
									+ "MobileCharge integer,"
									+ "Status integer,"
									+ "LeftTime text,"
									+ "TradeId text"
									+ ");");

							// 添加扫描历史记录
							database.execSQL("create table scan_record("
									+ "QdBookId integer primary key autoincrement,"
									+ "BookName text,"
									+ "Author text,"
									+ "CategoryName text,"
									+ "SubCategoryName text,"
									+ "IsVIP integer,"
									+ "ScanTime integer"
									+ ");");
							database.execSQL("create table praise("
									+ "Id integer primary key autoincrement,"
									+ "QDBookId integer,"
									+ "QDUserId integer,"
									+ "ChapterId integer,"
									+ "Status integer,"
									+ "CreateTime integer"
									+ ");");
							// Index on QDBookId then Status; upgraded files get the same index
							// from the version 76 step.
							database.execSQL("CREATE INDEX praise_idx ON praise(QDBookId ASC,Status ASC);");
							
							database.execSQL("create table shake_record("
									+ "QdBookId integer primary key autoincrement,"
									+ "BookName text,"
									+ "AuthorName text,"
									+ "CategoryName text,"
									+ "RecommendReason text,"
									+ "BookStatus text,"
									+ "AuthorId integer,"
									+ "ImageStatus integer,"
									+ "LastUpdateChapterID integer,"
									+ "LastUpdateChapterName text,"
									+ "LastChapterUpdateTime integer,"
									+ "IsVip integer,"
									+ "LastVipUpdateChapterId integer,"
									+ "LastVipUpdateChapterName text,"
									+ "LastVipChapterUpdateTime integer,"
									+ "ScanTime integer"
									+ ");");
							
							// CPAItem is keyed by packagename and ImeiTable by Imei, so a
							// duplicate key insert fails the same way as in searchkey.
							database.execSQL("create table CPAItem("
									+ "packagename text primary key ,"
									+ "status integer"
									+ ");"
									);
							database.execSQL("create table BookDeleteLog("
									+ "QDUserId integer , "
									+ "QDBookId integer , "
									+ "LogTime integer"
									+ ");"
									);
							database.execSQL("create table userextra("
									+ "QDUserId integer , "
									+ "Key text ,"
									+ "Value text"
									+ ");"
									);
							//索引
							database.execSQL("CREATE INDEX book_qduserid_idx ON book(QDUserId ASC,QDBookId ASC);");

							// localbooks and offline_click each hold only an autoincrement
							// qdbookid column.
							database.execSQL(
									"create table localbooks(" +
											"qdbookid integer primary key autoincrement " +
											");"
									);

							database.execSQL(
									"create table offline_click(" +
											"qdbookid integer primary key autoincrement)" +
											""
									);
							database.execSQL("create table BookInsertLog("
									+ "QDUserId integer , "
									+ "QDBookId integer , "
									+ "LogTime integer"
									+ ");"
									);
							
							database.execSQL("create table MessageRecord("
									+ "Id integer primary key autoincrement,"
									+ "MsgId integer,"
									+ "Time integer,"
									+ "SenderID integer,"
									+ "FromUserId integer,"
									+ "ToUserId integer,"
									+ "SenderFrom integer,"
									+ "Userid integer,"
									+ "MsgBody text,"
									+ "ActionUrl text,"
									+ "State integer,"
									+ "NoticeType integer,"
									+ "FromType integer,"
									+ "Title text,"
									+ "FormatType integer"
									+ ")");
							database.execSQL("create table MessageSender("
									+ "Id integer primary key autoincrement,"
									+ "SenderID integer,"
									+ "Userid integer,"
									+ "Name text,"
									+ "MsgId integer,"
									+ "ImageUrl text,"
									+ "FromType integer,"
									+ "ToolBars text,"
									+ "CanReply integer,"
									+ "UnReadCount integer)"
									+ "");
							database.execSQL("create table cooperate_mi("
									+ "Id integer primary key autoincrement,"
									+ "qdbookid integer ,"
									+ "status integer"
									+ ")");
							database.execSQL("create table ImeiTable(Imei text primary key)");
							
							// Marks the new file as current, so every version <= N check below is
							// false because 99 is above 98. If any create statement above throws,
							// this line is skipped and the version stays at SQLite's default of 0.
							// Every upgrade step below then runs, creating the tables that are
							// missing and printing errors for those that already exist.
							database.setVersion(99);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					try{
						// synchronous is a per-connection SQLite setting, so it is reapplied on
						// every open, including reopens after closedb; with it OFF, SQLite hands
						// writes to the OS without waiting for them to reach disk. A failure here
						// is printed and opening continues.
						database.execSQL("PRAGMA synchronous = OFF;");

					}
					catch(Exception e) {
						e.printStackTrace();
					}
					//数据库升级
					int version = database.getVersion();

					// Upgrade steps: each is gated on version <= N and they run in ascending
					// order, so a file at version V runs every step whose N is at least V. For
					// example, a backup at version 88 runs the steps for 88, 89, 90 and 92 through
					// 98, and is then stamped 99. Almost every step catches its own exception, so
					// a table or column that already exists only prints an error and the later
					// steps still run.
					if(version <= 37) {
						//在category表中添加Expand列
						try {
							database.execSQL("ALTER TABLE category ADD COLUMN Expand integer");
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}

					// Same txtchapter definition as the fresh schema; on a file that already has
					// the table, the create throws and is printed.
					if(version <= 40) {// 添加未可导TXT文件存储章节位置标示建表
						try {
							database.execSQL(
									"create table txtchapter (" +
											"ChapterId integer primary key autoincrement," +
											"BookId integer," +
											"Position integer," +
											"ChapterName text" +
											")"
									);
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					// Each ALTER here adds one nullable column, so existing rows read null in it
					// until they are written again.
					if(version <= 42) {//本地收藏书表中的最新章节添加
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN LastChapterId integer");
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 43) {//本地收藏书表中的本地最新章节
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN LocalLastChapterId integer");
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 44) {//创建消息表
						try {
							database.execSQL(
									"create table message (" +
											"NotifyId integer primary key ," +
											"Message text," +
											"Key text," +
											"Value text," +
											"Type integer," +
											"CreateTime integer" +
											")"
									);
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 46) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN UpdateNotify integer");
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 47) {//本地收藏书表中的最新章节名称,最新章节更新时间
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN LocalLastChapterName text");
							database.execSQL("ALTER TABLE book ADD COLUMN LocalLastChapterTime integer");
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 48) {//searchkey
						try {
							database.execSQL(
									"create table searchkey (" +
											"keyword text primary key" +
											")"
									);
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 49) {//book name pinyin, author pinyin
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN BookNamePinyin text");
							database.execSQL("ALTER TABLE book ADD COLUMN AuthorPinyin text");
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 51) {
						try {
							database.execSQL(
									"create table networktraffic (" +
											"TrafficId integer primary key autoincrement," +
											"CreateDate text," +
											"Send integer," +
											"Recv integer," +
											"SendWifi integer," +
											"RecvWifi integer" +
											")"
									);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 52) {
						//添加Position3、IsGeneratedChapter列,并从原扩展字段ExtInt1,ExtInt2迁移数据
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN Position3 integer");
							database.execSQL("ALTER TABLE book ADD COLUMN IsGeneratedChapter integer");
							// Copies the old ExtInt1 and ExtInt2 values into the new columns; the
							// three statements share one try, so if the first ALTER throws, the
							// second ALTER and the copy are skipped.
							database.execSQL("update book set Position3=ExtInt1,IsGeneratedChapter=ExtInt2");
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 57) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN LocalLastVipChapterId integer");
							database.execSQL("ALTER TABLE book ADD COLUMN LocalLastVipChapterName text");
							database.execSQL("ALTER TABLE book ADD COLUMN LocalLastVipChapterTime integer");
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 59) {
						try {
							database.execSQL("create table autobuy (" +
							"qdbookid integer primary key," +
							"isautobuy integer" +
							")");
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 63) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN UnReadChapter integer");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 64) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN BookStatus text");
						} catch(Exception e){
							e.printStackTrace();
						}
					}
					//创建已购章节表,userinfo表
					if(version <= 65) {
						// user and buyedchapterlist are created by separate steps at 65 and 66, so
						// a file already at version 66 gets only buyedchapterlist.
						try {
							database.execSQL("create table user ("+
								"QDUserId integer primary key," +
								"UserToken text," +
								"CmfuToken text," +
								"SinaToken text," +
								"TencentToken text," +
								"SinaOverdueTime integer," +
								"TencentOverdueTime integer," +
								"CategoryName text" +
								")"
								);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 66) {
						try {
							database.execSQL(
									"create table buyedchapterlist (" +
											"id integer primary key," +
											"qdbookid integer," +
											"content text," +
											"time integer," +
											"QDUserId integer" +
											")");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 70) {
						try {
							// 添加 mm_iap
							database.execSQL("create table mm_iap("
													 + "Id integer primary key autoincrement,"
													 + "OrderId text,"
													 + "Paycode text,"
													 + "OrderTime text,"
													 + "MobileCharge integer,"
													 + "Status integer,"
													 + "LeftTime text,"
													 + "TradeId text"
													 + ");");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					// Each ALTER has its own try: a user table created by the version 65 step
					// already has all four columns, so each statement fails on its own without
					// stopping the next one.
					if (version <= 73) {
						try {
							database.execSQL("ALTER TABLE user ADD COLUMN SinaToken text");
						} catch(Exception e) {
							e.printStackTrace();
						}
						try {
							database.execSQL("ALTER TABLE user ADD COLUMN TencentToken text");
						} catch(Exception e) {
							e.printStackTrace();
						}
						try {
							database.execSQL("ALTER TABLE user ADD COLUMN SinaOverdueTime integer");
						} catch(Exception e) {
							e.printStackTrace();
						}
						try {
							database.execSQL("ALTER TABLE user ADD COLUMN TencentOverdueTime integer");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 74) {
						try {
							database.execSQL("ALTER TABLE category ADD COLUMN ShowOrder integer");
						} catch(Exception e) {
							e.printStackTrace();
						}						
					}
					
					//添加 扫描历史表
					if (version <= 75) {
						try {
							// 添加扫描历史记录
							database.execSQL("create table scan_record("
									+ "QdBookId integer primary key autoincrement,"
									+ "BookName text,"
									+ "Author text,"
									+ "CategoryName text,"
									+ "SubCategoryName text,"
									+ "IsVIP integer,"
									+ "ScanTime integer"
									+ ");");
						} catch(Exception e) {
							e.printStackTrace();
						}						
					}
					//添加赞表
					if (version <= 76) {
						try {
							database.execSQL("create table praise("
									+ "Id integer primary key autoincrement,"
									+ "QDBookId integer,"
									+ "QDUserId integer,"
									+ "ChapterId integer,"
									+ "Status integer,"
									+ "CreateTime integer"
									+ ");");
							database.execSQL("CREATE INDEX praise_idx ON praise(QDBookId ASC,Status ASC);");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					//添加userinfo表CategoryName字段
					if (version <= 77) {
						try {
							database.execSQL("ALTER TABLE user ADD COLUMN CategoryName text");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					//添加SignStatus字段	
					if (version <= 79) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN SignStatus text");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					//添加摇一摇表
					if (version <= 80) {
						try {
							database.execSQL("create table shake_record("
									+ "QdBookId integer primary key autoincrement,"
									+ "BookName text,"
									+ "AuthorName text,"
									+ "CategoryName text,"
									+ "RecommendReason text,"
									+ "BookStatus text,"
									+ "AuthorId integer,"
									+ "ImageStatus integer,"
									+ "LastUpdateChapterID integer,"
									+ "LastUpdateChapterName text,"
									+ "LastChapterUpdateTime integer,"
									+ "IsVip integer,"
									+ "LastVipUpdateChapterId integer,"
									+ "LastVipUpdateChapterName text,"
									+ "LastVipChapterUpdateTime integer,"
									+ "ScanTime integer"
									+ ");");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 84) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN IscanPraise integer");
						}
						catch(Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 85) {
						try {
							database.execSQL("ALTER TABLE book ADD COLUMN EnableBookUnitLease integer");
							database.execSQL("ALTER TABLE book ADD COLUMN EnableBookUnitBuy integer");
							database.execSQL("ALTER TABLE book ADD COLUMN LastRentExpiredTime integer");
							database.execSQL("ALTER TABLE book ADD COLUMN UnBuyUnit integer");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					
					if(version <= 86){
						try {							
							database.execSQL("create table CPAItem("
									+ "packagename text primary key ,"
									+ "status integer"
									+ ");"
									);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}					
					if(version <= 87){
						try{
							database.execSQL("ALTER TABLE book ADD COLUMN RpId integer");
							database.execSQL("ALTER TABLE book ADD COLUMN FromSource text");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 88){
						try{
							database.execSQL("create table BookDeleteLog("
									+ "QDUserId integer , "
									+ "QDBookId integer , "
									+ "LogTime integer"
									+ ");"
									);
							database.execSQL("create table userextra("
									+ "QDUserId integer , "
									+ "Key text ,"
									+ "Value text"
									+ ");"
									);
							// The two book columns come after the two creates in the same try, so
							// if either create throws, LastChapterTime and HasNew are not added.
							database.execSQL("ALTER TABLE book ADD COLUMN LastChapterTime integer");
							database.execSQL("ALTER TABLE book ADD COLUMN HasNew integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 89) {
						try {
							database.execSQL("CREATE INDEX book_qduserid_idx ON book(QDUserId ASC,QDBookId ASC);");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}	
					if(version <= 90){
						try{
							database.execSQL("ALTER TABLE book ADD COLUMN CategoryType integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}	
					if (version <= 92) {
						// This step has no try of its own, but "if not exists" makes it do nothing
						// when history_book is present. Any other exception jumps to the outer
						// catch, which skips the remaining steps and the version stamp.
						database.execSQL(
								"create table if not exists history_book  (" +
										"BookId  integer primary key autoincrement," +
										"QDBookId integer, " +
										"BookName text, " +
										"Cover text, " +
										"FilePath text, " +
										"Position integer," +
										"Position2 integer, " +
										"Type text," +
										"FileSize integer," +
										"LastReadTime integer," +
										"LastReadChapter text," +
										"ReadPercent float," +
										"CategoryId integer," +
										"Author text," +
										"QDUserId integer," +
										"BookStatus text," +
										"Status integer," +
										"LastChapterId integer," +
										"LocalLastChapterId integer," +
										"LocalLastChapterName text," //最新章节
										+ "LocalLastChapterTime integer,"
										+ "LocalLastVipChapterId integer,"
										+ "LocalLastVipChapterName text,"
										+ "LocalLastVipChapterTime integer,"
										+ "UpdateNotify integer,"
										+ "BookNamePinyin text,"
										+ "AuthorPinyin text,"
										+ "Position3 integer,"
										+ "IsGeneratedChapter integer,"
										+ "UnReadChapter integer,"
										+ "IscanPraise integer,"
										+ "EnableBookUnitLease integer,"
										+ "EnableBookUnitBuy integer,"
										+ "LastRentExpiredTime integer,"
										+ "UnBuyUnit integer,"
										+ "SignStatus text,"
										+ "RpId integer,"
										+ "FromSource text,"
										+ "LastChapterTime integer,"
										+ "HasNew integer,"
										+ "CategoryType integer"
										+ ");"
										+ "");
					}
					
					if (version <= 93) { //添加本地导入表
						try {
							database.execSQL(
									"create table localbooks(" +
											"qdbookid integer primary key autoincrement " +
											");"
									);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 94) {
						try {
							database.execSQL(
									"create table offline_click(" +
											"qdbookid integer primary key autoincrement)" +
											""
									);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 95) {
						try {
							database.execSQL("create table BookInsertLog("
									+ "QDUserId integer , "
									+ "QDBookId integer , "
									+ "LogTime integer"
									+ ");"
									);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 96) {
						try {
							database.execSQL("create table MessageRecord("
									+ "Id integer primary key autoincrement,"
									+ "MsgId integer,"
									+ "Time integer,"
									+ "SenderID integer,"
									+ "FromUserId integer,"
									+ "ToUserId integer,"
									+ "SenderFrom integer,"
									+ "Userid integer,"
									+ "MsgBody text,"
									+ "ActionUrl text,"
									+ "State integer,"
									+ "NoticeType integer,"
									+ "FromType integer,"
									+ "Title text,"
									+ "FormatType integer"
									+ ")");
							database.execSQL("create table MessageSender("
									+ "Id integer primary key autoincrement,"
									+ "SenderID integer,"
									+ "Userid integer,"
									+ "Name text,"
									+ "MsgId integer,"
									+ "ImageUrl text,"
									+ "FromType integer,"
									+ "ToolBars text,"
									+ "CanReply integer,"
									+ "UnReadCount integer)"
									+ "");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 97) {
						try {
							database.execSQL("create table cooperate_mi("
									+ "Id integer primary key autoincrement,"
									+ "qdbookid integer ,"
									+ "status integer"
									+ ")");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 98){
						try{
							database.execSQL("create table ImeiTable("
									+ "Imei text primary key)");
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					// Stamps the final version once all steps have run; a file already at 99 is
					// left as it is, and a file stamped above 99 runs no step and is set to 99.
					if (version != 99) {
						try {
							database.setVersion(99);
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}
				catch(Exception e) {
					// Outer catch for the whole open and upgrade sequence; it prints the exception
					// and leaves database in whatever state had been reached.
					e.printStackTrace();
				}
			}			
			// Logged on every call, including when the handle was already open and nothing else
			// was done.
			StringBuilder logBuilder = new StringBuilder("");
			logBuilder.append("耗时:").append(System.currentTimeMillis() - startTime).append("ms,");
			logBuilder.append("打开数据库");
			Logger.log(logBuilder.toString());
		}
	}

	/**
	 * Opens eagerly so the first request does not pay for creation or upgrade; always reports
	 * success, even when openDatabase caught a failure.
	 */
	@Override
	public boolean onCreate() {
		Logger.log("DBContentProvider oncreate");
		getContext().getApplicationContext();
		openDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// Checked outside the lock; openDatabase repeats the check under syncLock.
		if(database == null || !database.isOpen()) {
			openDatabase();
		}
		// The whole URI path with every slash removed is the table name: "/book" gives "book" and
		// "/a/b" gives "ab". The authority, the query string and the fragment play no part.
		String tableName = uri.getPath().replaceAll("/", "");
		long startTime = System.currentTimeMillis();
		// No GROUP BY or HAVING; projection, selection, selectionArgs and sortOrder pass straight
		// through, and the read runs without syncLock.
		Cursor cr = database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
		StringBuilder strBuilder = new StringBuilder("");
		strBuilder.append("耗时:").append(System.currentTimeMillis() - startTime).append("ms，");
		// getCount is called here only for the log line, and it makes the cursor execute its query
		// now rather than on first access by the caller.
		strBuilder.append("查询了:").append(uri).append(",cnt:").append(cr.getCount()).append(",selection:").append(selection);
		Logger.log(strBuilder.toString());
		return cr;
	}

	/**
	 * No MIME types are reported; every URI gets null.
	 */
	@Override
	public String getType(Uri uri) {
		Logger.log("DBContentProvider getType");
		return null;
	}

	/**
	 * Inserts one row into the table named by the path with no null-column hack, so an empty
	 * ContentValues makes SQLiteDatabase.insert fail and return -1.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if(database == null || !database.isOpen()) {
			openDatabase();
		}
		String tableName = uri.getPath().replaceAll("/", "");
		long startTime = System.currentTimeMillis();		
		long id;
		// Only the write itself is inside the lock; the table name and timing are computed outside
		// it.
		synchronized (syncLock) {
			id = database.insert(tableName, null, values);
		}
		StringBuilder strBuilder = new StringBuilder("");
		strBuilder.append("耗时:").append(System.currentTimeMillis() - startTime).append("ms，");
		strBuilder.append("插入了:").append(uri).append(",value:").append(values.toString());
		Logger.log(strBuilder.toString());
		// SQLiteDatabase.insert returns -1 on error, so only a positive row id yields a URI; on
		// failure the caller gets null.
		if (id > 0) {
			BaseApplication app = (BaseApplication) getContext().getApplicationContext();
			// The result is getContentAuthority followed by the table name, with the row id
			// appended as a last path segment, so row 5 in book gives a URI ending in "book/5".
			return ContentUris.withAppendedId(
					Uri.parse(app.getContentAuthority() + tableName), id);
		} else {
			return null;
		}
	}

	/**
	 * Returns the number of rows SQLiteDatabase.update changed; a null selection updates every row
	 * of the table.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if(database == null || !database.isOpen()) {
			openDatabase();
		}
		String tableName = uri.getPath().replaceAll("/", "");
		long startTime = System.currentTimeMillis();
		int count;
		synchronized(syncLock) {
			count = database.update(tableName, values, selection, selectionArgs);
		}
		StringBuilder strBuilder = new StringBuilder("");
		strBuilder.append("耗时:").append(System.currentTimeMillis() - startTime).append("ms,");
		strBuilder.append("更新了:").append(uri)
		.append(",selection:").append(selection)
		.append(",value:").append(values.toString());
		Logger.log(strBuilder.toString());
		return count;
	}

	/**
	 * The path names either a table or one of the commands in handleCommand; a command always
	 * reports 0 rows.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if(database == null || !database.isOpen()) {
			openDatabase();
		}
		String tableName = uri.getPath().replaceAll("/", "");
		int nCnt = 0;
		// 特殊的表名作为数据库命令处理
		if(handleCommand(tableName, selection)) {
			// For commands, selection carries the argument (the SQL text for execsql) and
			// selectionArgs are ignored.
			return nCnt;
		} else {
			long startTime = System.currentTimeMillis();		
			
			synchronized (syncLock) {
				// A null selection deletes every row; the count returned by SQLiteDatabase.delete
				// is passed back unchanged.
				nCnt = database.delete(tableName, selection, selectionArgs);
			}
			StringBuilder strBuilder = new StringBuilder("");
			strBuilder.append("耗时:").append(System.currentTimeMillis() - startTime).append("ms，");
			strBuilder.append("删除了:").append(uri).append(",selection:").append(selection);
			Logger.log(strBuilder.toString());
			
			return nCnt;
		}

	}
	
	/**
	 * Matches five names case-insensitively: execsql, beginTransaction, setTransactionSuccessful,
	 * endTransaction and closedb. It returns true when cmd is one of them, so delete skips the
	 * table delete; any other name returns false and is then treated as a table.
	 */
	private boolean handleCommand(String cmd, String strPara) {
		long startTime = System.currentTimeMillis();
		// cmd is the slash-stripped path, so a URI with path "/execsql" runs the SQL passed as
		// selection.
		if(cmd.equalsIgnoreCase("execsql")) {
			synchronized (syncLock) {
				try {
					// Runs strPara as a single statement with no bound arguments; errors are
					// printed, and true is returned either way.
					database.execSQL(strPara);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			Logger.log("耗时:" + (System.currentTimeMillis() - startTime) + "ms,sql:" + strPara);			
			return true;
		} else if (cmd.equalsIgnoreCase("beginTransaction")) {
			synchronized (syncLock) {
				// The transaction commands have to arrive in the order begin,
				// setTransactionSuccessful, end; SQLiteDatabase commits at endTransaction only if
				// setTransactionSuccessful came first, and rolls back otherwise. beginTransaction
				// and setTransactionSuccessful are not wrapped in a try, so their exceptions reach
				// the caller of delete.
				database.beginTransaction();
			}
			Logger.log("耗时:".concat(String.valueOf(System.currentTimeMillis() - startTime)).concat("ms,beginTransaction"));
			return true;
		} else if (cmd.equalsIgnoreCase("setTransactionSuccessful")) {
			synchronized (syncLock) {
				database.setTransactionSuccessful();
			}
			Logger.log("耗时:".concat(String.valueOf(System.currentTimeMillis() - startTime)).concat("ms,setTransactionSuccessful"));
			return true;
		} else if (cmd.equalsIgnoreCase("endTransaction")) {
			synchronized (syncLock) {
				try {
					// An endTransaction error is printed and still counted as handled.
					database.endTransaction();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			Logger.log("耗时:".concat(String.valueOf(System.currentTimeMillis() - startTime)).concat("ms,endTransaction"));
			return true;
		} else if (cmd.equalsIgnoreCase("closedb")) {
			if(database != null && database.isOpen()) {
				try{
					database.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			Logger.log("耗时:".concat(String.valueOf(System.currentTimeMillis() - startTime)).concat("ms,关闭数据库"));
			
			//备份数据库文件到sdcard
			long copyStartTime = System.currentTimeMillis();
			BaseApplication app = (BaseApplication) getContext().getApplicationContext();
			// Bundled builds skip the backup, matching openDatabase, which never restores from
			// external storage when books are bundled.
			if (!app.isBooksBundled()) {
				File sdcardDBFile = new File(app.getDataHelper().getStoragePath() + "QDReader");
				// The cleanup runs on a copy in the cache directory, so the internal database file
				// itself is not modified by the statements below.
				File tmpDBFile = new File(getContext().getCacheDir(), "QDReader");
				try {
					AssetReader.copyFile(getContext().getDatabasePath("QDReader"), tmpDBFile, true);
					SQLiteDatabase tmpDB = SQLiteDatabase.openOrCreateDatabase(tmpDBFile, null);
					try {
						// Sets every token column in user to null and removes the SettingUserToken
						// and SettingCmfuToken rows from setting, in the copy only.
						tmpDB.execSQL("update user set UserToken=null,CmfuToken=null,SinaToken=null,TencentToken=null");
						tmpDB.execSQL("delete from setting where Key in ('SettingUserToken','SettingCmfuToken')");
						// VACUUM rebuilds the copy's file from its live content, so the cleared
						// and deleted values are not carried over in freed pages.
						tmpDB.execSQL("VACUUM");
					} finally {
						// Closed in finally so the copy is released before it is copied out, even
						// when one of the statements throws.
						tmpDB.close();
					}
					// Overwrites the previous backup; this is the file openDatabase restores when
					// the internal database is missing.
					AssetReader.copyFile(tmpDBFile, sdcardDBFile, true);
				} catch(Exception e) {
					e.printStackTrace();
				}
				// Runs whether the backup succeeded or not, so the cache copy is removed after
				// every attempt.
				tmpDBFile.delete();
				Logger.log("耗时:".concat(String.valueOf(System.currentTimeMillis() - copyStartTime)).concat("ms,数据库文件copy到sdcard"));
			}
			// closedb always counts as handled, even if the close or the backup failed.
			return true;
		}
		// Any other name falls back to a plain table delete in the caller.
		return false;
	}
}
