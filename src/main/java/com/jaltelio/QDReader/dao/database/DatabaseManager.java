/*
 * Opens the app's single SQLite database and brings its schema up to version 99. The private
 * constructor picks a database file: the existing internal file, or a copy of a legacy file under
 * the storage root, or a new empty file. On every open it creates all tables and indexes with "if
 * not exists" inside one transaction. It then reads the stored schema version and runs each later
 * upgrade step in ascending order. Any failure is printed and swallowed, so construction never
 * throws, but the inherited handle may stay null.
 */
package com.jaltelio.QDReader.dao.database;

import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.QDReader.util.AssetReader;
import com.jaltelio.QDReader.util.Logger;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.IOException;

// 管理数据库类,打开数据库并按版本升级表结构
public final class DatabaseManager extends BaseDbHelper {

	/**
	 * Holds the lazily created singleton. It is written only inside the synchronized getInstance,
	 * so the constructor, and with it the whole open-and-upgrade sequence, runs at most once per
	 * process through that path.
	 */
	static DatabaseManager instance;

	/**
	 * Synchronized so that two threads calling at once cannot both see null and each run the
	 * costly constructor. It returns the instance even when opening failed, so callers get an
	 * object whose database handle may be null.
	 */
	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	/**
	 * Private so that instances only come through getInstance. All work happens here, and the
	 * order matters: choose and open the file, create any missing tables, run the version
	 * upgrades, then record version 99.
	 */
	private DatabaseManager() {

		// Start time for the duration that is logged at the end of the constructor.
		long begin = System.currentTimeMillis();

		// Skips all opening and upgrading when the handle inherited from the base helper is
		// already open.
		if (db == null || !db.isOpen()) {
			BaseApplication application = BaseApplication.getInstance();
			// Every exception from this point up to the end of the upgrades lands in the outer
			// catch. There it is only printed, leaving the handle as far as it got: null, or open
			// but only partly upgraded.
			try {
				// The legacy file is the copy kept under the storage root (as DBContentProvider
				// writes it). It is read only when no internal database exists yet.
				File oldDb = new File(application.getDataHelper()
						.getStoragePath() + "QDReader");
				// Resolves a file named "QDReader" inside the app's private database directory.
				// This internal file always takes precedence over the legacy copy.
				File newDb = application.getDatabasePath("QDReader");
				// The parent directory may not exist yet on a fresh install. It is created first
				// so that opening a file inside it can succeed. The boolean that mkdirs returns is
				// not checked.
				String dbDirPath = newDb.getParent();
				File dbDir = new File(dbDirPath);
				if (!dbDir.exists()) {
					dbDir.mkdirs();
				}
				// An existing internal file is opened as-is, and its stored version then decides
				// which upgrade steps run.
				if (newDb.exists()) {
					db = SQLiteDatabase.openOrCreateDatabase(newDb, null);
				} else if (oldDb.exists() && oldDb.length() > 10*1024 && !application.isBooksBundled()) {
					// The legacy file is copied only when it is larger than 10 * 1024 = 10240
					// bytes and the application reports no bundled books. For example, a 4096-byte
					// legacy file is ignored and the else branch creates a new internal file
					// instead.
					AssetReader.copyFile(oldDb, newDb,true);
					// The copy is opened rather than the legacy file itself, so later writes go
					// only to internal storage.
					db = SQLiteDatabase.openOrCreateDatabase(newDb, null);
					Logger.log("把sd卡的数据库文件copy到内部存储里");
				} else {
					// Fallback for a first run. The file is created empty, and SQLite then treats
					// it as a new database whose stored version reads 0.
					if (!newDb.exists()) {
						try {
							// A failure here is only printed. openOrCreateDatabase below can still
							// create the file itself.
							newDb.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						// If this open fails, the handle stays null and both later blocks that
						// test for null are skipped. No tables are created and no version is
						// written.
						db = SQLiteDatabase.openOrCreateDatabase(newDb, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs on every open, not only on new files. Because each statement uses "if not
				// exists", a database at any version gets every missing table here before the
				// upgrade steps run.
				if (db != null) {
					try {
						// All table and index creations in this block share one transaction. They
						// are either all committed or, if any statement throws, all rolled back
						// together.
						db.beginTransaction();

						// Defines the book table with its full current column set, which is the
						// state the upgrade steps below reach on older files. A new column must be
						// added both here and in a new version step, or fresh and upgraded
						// databases will differ.
						db.execSQL("create table if not exists book ("
								+ "BookId  integer primary key autoincrement,"
								+ "QDBookId integer, "
								+ "BookName text, "
								+ "Cover text, "
								+ "FilePath text, "
								+ "Position integer,"
								+ "Position2 integer, "
								+ "Type text,"
								+ "FileSize integer,"
								+ "LastReadTime integer,"
								+ "LastReadChapter text,"
								+ "ReadPercent float,"
								+ "CategoryId integer,"
								+ "Author text,"
								+ "QDUserId integer,"
								+ "BookStatus text,"
								+ "Status integer,"
								+ "LastChapterId integer,"
								+ "LocalLastChapterId integer,"
								+ "LocalLastChapterName text,"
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
								+ ");");

                        // Declares the same columns as book, so code that copies rows between the
                        // two tables can rely on matching column names.
                        db.execSQL("create table if not exists history_book  ("
								+ "BookId  integer primary key autoincrement,"
								+ "QDBookId integer, "
								+ "BookName text, "
								+ "Cover text, "
								+ "FilePath text, "
								+ "Position integer,"
                                + "Position2 integer, "
								+ "Type text,"
								+ "FileSize integer,"
								+ "LastReadTime integer,"
								+ "LastReadChapter text,"
								+ "ReadPercent float,"
								+ "CategoryId integer,"
								+ "Author text,"
								+ "QDUserId integer,"
								+ "BookStatus text,"
								+ "Status integer,"
								+ "LastChapterId integer,"
								+ "LocalLastChapterId integer,"
								+ "LocalLastChapterName text,"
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
								+ ");");

						// Key-value settings table. Key is the primary key, so each key holds at
						// most one row.
						db.execSQL("create table if not exists setting ("
								+ "Key text primary key ,"
								+ "Value text" + ");");

                        db.execSQL("create table if not exists bookmark ("
								+ "Id integer primary key autoincrement,"
								+ "BookId integer,"
								+ "Description text,"
								+ "Position integer,"
								+ "Position2 integer,"
								+ "CreateTime integer,"
								+ "ReadPercent float" + ");");

                        db.execSQL("create table if not exists category ("
								+ "Id integer primary key autoincrement,"
								+ "Name text,"
								+ "Expand integer,"
								+ "CreateTime integer,"
								+ "ShowOrder integer" + ");");

                        db.execSQL("create table if not exists download ("
								+ "Id integer primary key autoincrement,"
								+ "Url text,"
								+ "CreateTime integer,"
								+ "ContentLength integer,"
								+ "Position integer,"
								+ "Name text,"
								+ "Status integer,"
								+ "FilePath text" + ")");

                        db.execSQL("create table if not exists txtchapter ("
								+ "ChapterId integer primary key autoincrement,"
                                + "BookId integer,"
								+ "Position integer,"
								+ "ChapterName text" + ")");

                        db.execSQL("create table if not exists message ("
								+ "NotifyId integer primary key ,"
                                + "Message text,"
								+ "Key text,"
								+ "Value text,"
								+ "Type integer,"
								+ "CreateTime integer" + ")");

                        // The keyword itself is the primary key, so storing the same search
                        // keyword twice violates the constraint instead of adding a duplicate row.
                        db.execSQL("create table if not exists searchkey ("
								+ "keyword text primary key" + ")");
						
						
				        db.execSQL("create table if not exists networktraffic ("
				                + "TrafficId integer primary key autoincrement,"
				                + "CreateDate text,"
				                + "Send integer,"
				                + "Recv integer,"
				                + "SendWifi integer,"
				                + "RecvWifi integer" + ")");
				        // One row per qdbookid, because the book id is the primary key.
				        db.execSQL("create table if not exists autobuy ("
				                + "qdbookid integer primary key,"
				                + "isautobuy integer" + ")");
				        
				        db.execSQL("create table if not exists buyedchapterlist ("
				                + "id integer primary key,"
				                + "qdbookid integer,"
				                + "content text,"
				                + "time integer,"
				                + "QDUserId integer" + ")");
				        
				        db.execSQL("create table if not exists user ("
				                + "QDUserId integer primary key,"
				                + "UserToken text,"
				                + "CmfuToken text,"
				                + "SinaToken text,"
				                + "TencentToken text,"
				                + "SinaOverdueTime integer,"
								+ "TencentOverdueTime integer,"
				                + "CategoryName text" + ")");
				        
				        db.execSQL("create table if not exists mm_iap("
                                + "Id integer primary key autoincrement,"
                                + "OrderId text,"
                                + "Paycode text,"
                                + "OrderTime text,"
                                + "MobileCharge integer,"
                                + "Status integer,"
                                + "LeftTime text,"
                                + "TradeId text" + ");");

						db.execSQL("create table if not exists praise("
								+ "Id integer primary key autoincrement,"
								+ "QDBookId integer,"
								+ "QDUserId integer,"
								+ "ChapterId integer,"
								+ "Status integer,"
								+ "CreateTime integer" + ");");
						// Composite index on praise that serves lookups by QDBookId, or by
						// QDBookId together with Status. The "if not exists" makes it safe to run
						// on every open.
						db.execSQL("CREATE INDEX if not exists praise_idx ON praise(QDBookId ASC,Status ASC);");

						// Here QdBookId is both the primary key and autoincrement. An insert that
						// omits it gets a generated id, and inserting the same id twice fails.
						db.execSQL("create table if not exists shake_record("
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
								+ "ScanTime integer" + ");");

						db.execSQL("create table if not exists CPAItem("
								+ "packagename text primary key ,"
								+ "status integer" + ");");

						// This table has no primary key or unique constraint, so identical rows
						// can be inserted more than once.
						db.execSQL("create table if not exists BookDeleteLog("
								+ "QDUserId integer , "
								+ "QDBookId integer , "
								+ "LogTime integer" + ");");

						// userextra has no key constraint either. The same QDUserId and Key pair
						// can therefore appear in several rows, and any uniqueness must come from
						// the callers.
						db.execSQL("create table if not exists userextra("
								+ "QDUserId integer , "
								+ "Key text ,"
								+ "Value text" + ");");
						// This index on book is created after the table, inside the same
						// transaction. It serves lookups by QDUserId, or by QDUserId together with
						// QDBookId.
						db.execSQL("CREATE INDEX if not exists book_qduserid_idx ON book(QDUserId ASC,QDBookId ASC);");

						// This table and offline_click hold only a single autoincrement id column.
						db.execSQL("create table if not exists localbooks("
								+ "qdbookid integer primary key autoincrement "+");");

						db.execSQL("create table if not exists offline_click("
								+ "qdbookid integer primary key autoincrement" + ")");

						db.execSQL("create table if not exists BookInsertLog("
								+ "QDUserId integer , "
								+ "QDBookId integer , "
								+ "LogTime integer" + ");");

						db.execSQL("create table if not exists MessageRecord("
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
								+ "FormatType integer" + ")");

						db.execSQL("create table if not exists MessageSender("
								+ "Id integer primary key autoincrement,"
								+ "SenderID integer,"
								+ "Userid integer,"
								+ "Name text,"
								+ "MsgId integer,"
								+ "ImageUrl text,"
								+ "FromType integer,"
								+ "ToolBars text,"
								+ "CanReply integer,"
								+ "UnReadCount integer" + ")");

						db.execSQL("create table if not exists cooperate_mi("
								+ "Id integer primary key autoincrement,"
								+ "qdbookid integer ,"
								+ "status integer"+")");

						// The Imei value is the primary key, so each value can be stored only
						// once.
						db.execSQL("create table if not exists ImeiTable("
								+ "Imei text primary key"+")");

						// Reached only when every statement above succeeded. Without this call,
						// endTransaction would roll back the whole batch.
						db.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// In finally, so the transaction is always closed. It commits only if
						// setTransactionSuccessful was reached, and otherwise discards all the
						// creations in this batch.
						db.endTransaction();
					}
				}
				// The upgrade steps run outside any transaction. Each statement takes effect on
				// its own, so a failure midway leaves the earlier steps applied.
				if (db != null) {
					// Reads the schema version SQLite stores in the file, which is 0 for a new
					// file. Every block whose threshold is at or above this number then runs, in
					// ascending order. For example, a file at version 85 runs the blocks for 85,
					// 86, 87 and onward up to 98.
					int version = db.getVersion();
					// On a new file, or one whose book and category tables were just created with
					// every column, each ADD COLUMN step fails with a duplicate-column error. The
					// surrounding catch only prints it, so these failures are expected and
					// harmless.
					if (version <= 37) {
						try {
							db.execSQL("ALTER TABLE category ADD COLUMN Expand integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The upgrade steps that only create tables repeat statements from the batch
					// above. With "if not exists" they do nothing on any file that batch already
					// reached.
					if (version <= 40) {
						try {
							db.execSQL("create table if not exists txtchapter ("
									+ "ChapterId integer primary key autoincrement,"
                                    + "BookId integer,"
									+ "Position integer,"
									+ "ChapterName text" + ")");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 42) {
						try {
							db.execSQL("ALTER TABLE book ADD COLUMN LastChapterId integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 43) {
						try {
							db.execSQL("ALTER TABLE book ADD COLUMN LocalLastChapterId integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 44) {
						try {
							db.execSQL("create table if not exists message ("
									+ "NotifyId integer primary key ,"
                                    + "Message text,"
									+ "Key text,"
									+ "Value text,"
									+ "Type integer,"
									+ "CreateTime integer" + ")");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 46) {
						try {
							db.execSQL("ALTER TABLE book ADD COLUMN UpdateNotify integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// When several statements share one try, the first failing statement skips the
					// rest of that block. Here, if LocalLastChapterName already exists, the ALTER
					// that adds LocalLastChapterTime is never attempted.
					if (version <= 47) {
						try {
							db.execSQL("ALTER TABLE book ADD COLUMN LocalLastChapterName text");
							db.execSQL("ALTER TABLE book ADD COLUMN LocalLastChapterTime integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 48) {
						try {
							db.execSQL("create table if not exists searchkey ("
									+ "keyword text primary key" + ")");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 49) {
						try {
							db.execSQL("ALTER TABLE book ADD COLUMN BookNamePinyin text");
							db.execSQL("ALTER TABLE book ADD COLUMN AuthorPinyin text");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 51) {
						try {
							db.execSQL("create table if not exists networktraffic ("
									+ "TrafficId integer primary key autoincrement,"
									+ "CreateDate text,"
									+ "Send integer,"
									+ "Recv integer,"
									+ "SendWifi integer,"
									+ "RecvWifi integer" + ")");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 52) {
						try {
							// The update below copies values from ExtInt1 and ExtInt2 into the two
							// new columns. It runs only after both ALTERs succeed. On a file whose
							// book table already has Position3, the first ALTER throws and the
							// copy is skipped.
							db.execSQL("ALTER TABLE book ADD COLUMN Position3 integer");
							db.execSQL("ALTER TABLE book ADD COLUMN IsGeneratedChapter integer");
							db.execSQL("update book set Position3=ExtInt1,IsGeneratedChapter=ExtInt2");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 57) {
						try {
							// Adds three columns in one try. A failure on the first or second
							// column skips the ones that follow it.
							db.execSQL("ALTER TABLE book ADD COLUMN LocalLastVipChapterId integer");
							db.execSQL("ALTER TABLE book ADD COLUMN LocalLastVipChapterName text");
							db.execSQL("ALTER TABLE book ADD COLUMN LocalLastVipChapterTime integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 59) {
						try {
							db.execSQL("create table if not exists autobuy ("
									+ "qdbookid integer primary key,"
									+ "isautobuy integer" + ")");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 63) {
						try {
							db.execSQL("ALTER TABLE book ADD COLUMN UnReadChapter integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 64) {
						try {
							db.execSQL("ALTER TABLE book ADD COLUMN BookStatus text");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 65) {
						try {
							db.execSQL("create table if not exists user ("
									+ "QDUserId integer primary key,"
									+ "UserToken text,"
									+ "CmfuToken text,"
									+ "SinaToken text,"
									+ "TencentToken text,"
									+ "SinaOverdueTime integer,"
									+ "TencentOverdueTime integer,"
									+ "CategoryName text"
									+ ")");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 66) {
						try {
							db.execSQL("create table if not exists buyedchapterlist ("
									+ "id integer primary key,"
									+ "qdbookid integer,"
									+ "content text,"
									+ "time integer,"
									+ "QDUserId integer" + ")");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 70) {
						try {
							db.execSQL("create table if not exists mm_iap("
									+ "Id integer primary key autoincrement,"
									+ "OrderId text,"
									+ "Paycode text,"
									+ "OrderTime text,"
									+ "MobileCharge integer,"
									+ "Status integer,"
									+ "LeftTime text,"
									+ "TradeId text" + ");");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Each column in this step has its own try, so one column that already exists
					// does not prevent the others from being added.
					if (version <= 73) {
						try {
							db.execSQL("ALTER TABLE user ADD COLUMN SinaToken text");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							db.execSQL("ALTER TABLE user ADD COLUMN TencentToken text");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							db.execSQL("ALTER TABLE user ADD COLUMN SinaOverdueTime integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							db.execSQL("ALTER TABLE user ADD COLUMN TencentOverdueTime integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 74) {
						try {
							db.execSQL("ALTER TABLE category ADD COLUMN ShowOrder integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 76) {
						try {
							db.execSQL("create table if not exists praise("
									+ "Id integer primary key autoincrement,"
									+ "QDBookId integer,"
									+ "QDUserId integer,"
									+ "ChapterId integer,"
									+ "Status integer,"
									+ "CreateTime integer"+");");
							// Unlike the index statement in the creation batch, this one has no
							// "if not exists". When the index already exists it throws, and the
							// catch prints the error.
							db.execSQL("CREATE INDEX praise_idx ON praise(QDBookId ASC,Status ASC);");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 77) {
						try {
							db.execSQL("ALTER TABLE user ADD COLUMN CategoryName text");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 79) {
						try {
							db.execSQL("ALTER TABLE book ADD COLUMN SignStatus text");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 80) {
						try {
							db.execSQL("create table if not exists shake_record("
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
									+ "ScanTime integer" + ");");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 84) {
						try {
							db.execSQL("ALTER TABLE book ADD COLUMN IscanPraise integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Four ADD COLUMN statements share one try, so if the first column already
					// exists, the other three are not attempted in this step.
					if (version <= 85) {
						try {
							db.execSQL("ALTER TABLE book ADD COLUMN EnableBookUnitLease integer");
							db.execSQL("ALTER TABLE book ADD COLUMN EnableBookUnitBuy integer");
							db.execSQL("ALTER TABLE book ADD COLUMN LastRentExpiredTime integer");
							db.execSQL("ALTER TABLE book ADD COLUMN UnBuyUnit integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(version <= 86){
						try {
							db.execSQL("create table if not exists CPAItem("
									+ "packagename text primary key ,"
									+ "status integer" + ");");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 87) {
						try {
							db.execSQL("ALTER TABLE book ADD COLUMN RpId integer");
							db.execSQL("ALTER TABLE book ADD COLUMN FromSource text");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Both table creations come before the two ALTERs in this step. A
					// duplicate-column failure therefore still leaves the tables created, while a
					// failure on LastChapterTime skips HasNew.
					if (version <= 88) {
						try {
							db.execSQL("create table if not exists BookDeleteLog("
									+ "QDUserId integer , "
									+ "QDBookId integer , "
									+ "LogTime integer" + ");");
							db.execSQL("create table if not exists userextra("
									+ "QDUserId integer , "
									+ "Key text ,"
									+ "Value text" + ");");
							db.execSQL("ALTER TABLE book ADD COLUMN LastChapterTime integer");
							db.execSQL("ALTER TABLE book ADD COLUMN HasNew integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 89) {
						try {
							// Without "if not exists", this statement throws on any file where the
							// creation batch has already built the index. The catch prints the
							// error, and the index stays in place.
							db.execSQL("CREATE INDEX book_qduserid_idx ON book(QDUserId ASC,QDBookId ASC);");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (version <= 90) {
						try {
							db.execSQL("ALTER TABLE book ADD COLUMN CategoryType integer");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// This step has no try of its own. An exception here goes straight to the
					// outer catch, which skips every later step and the version write below, so
					// the same steps run again on the next open.
					if (version <= 92) {
                        db.execSQL("create table if not exists history_book  ("
                                + "BookId  integer primary key autoincrement,"
                                + "QDBookId integer, "
                                + "BookName text, "
                                + "Cover text, "
                                + "FilePath text, "
                                + "Position integer,"
                                + "Position2 integer, "
                                + "Type text,"
                                + "FileSize integer,"
                                + "LastReadTime integer,"
                                + "LastReadChapter text,"
                                + "ReadPercent float,"
                                + "CategoryId integer,"
                                + "Author text,"
                                + "QDUserId integer,"
                                + "BookStatus text,"
                                + "Status integer,"
                                + "LastChapterId integer,"
                                + "LocalLastChapterId integer,"
                                + "LocalLastChapterName text,"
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
                                + ");");
                    }if (version <= 93) {
                        // From here on, each step is chained directly after the previous closing
                        // brace. Each is still an independent test against the same version value.
                        try {
                            db.execSQL("create table if not exists localbooks("
                                    + "qdbookid integer primary key autoincrement " + ");");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }if (version <= 94) {
                        try {
                            db.execSQL("create table if not exists offline_click("
                                    + "qdbookid integer primary key autoincrement" + ")");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }if (version <= 95) {
                        try {
                            db.execSQL("create table if not exists BookInsertLog("
                                    + "QDUserId integer , "
                                    + "QDBookId integer , "
                                    + "LogTime integer" + ");");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }if (version <= 96){
                        // Creates both message tables in one try. If the first statement fails,
                        // MessageSender is not created by this step, although the creation batch
                        // above normally creates it already.
                        try{
                            db.execSQL("create table if not exists MessageRecord("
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
                                    + "FormatType integer"+")");
                            db.execSQL("create table if not exists MessageSender("
									+ "Id integer primary key autoincrement,"
									+ "SenderID integer,"
									+ "Userid integer,"
									+ "Name text,"
									+ "MsgId integer,"
                                    + "ImageUrl text,"
                                    + "FromType integer,"
                                    + "ToolBars text,"
                                    + "CanReply integer,"
                                    + "UnReadCount integer"+")");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }if (version <=97){
                        try {
                            db.execSQL("create table if not exists cooperate_mi("
                                    + "Id integer primary key autoincrement,"
                                    + "qdbookid integer ,"
                                    + "status integer"+")");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }if (version <=98){
						// This is the last upgrade step. Any new step must be added before the
						// version write, and the stored version number raised to match.
						try {
							db.execSQL("create table if not exists ImeiTable("
									+ "Imei text primary key"+")");
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					// Writes 99 whenever the stored version differs, including when it is higher
					// than 99, which is then lowered to 99. A file already at 99 runs no upgrade
					// steps and skips this write.
					if (version != 99){
						try {
							// The new version is stored even if individual steps above failed and
							// their errors were swallowed, so those steps are not retried on later
							// opens.
							db.setVersion(99);
						}catch (Exception e){
							e.printStackTrace();
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Logs how many milliseconds opening and upgrading took. It runs even when the open was
		// skipped or failed.
		Logger.log("耗时:"+(System.currentTimeMillis()-begin)+"ms,打开数据库");
	}
	
	
}
