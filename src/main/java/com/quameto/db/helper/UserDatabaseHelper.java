/*
 * Provides the user-progress database by copying a bundled SQLite file into the databases
 * directory when it is missing, then moving rows out of three older user database files into it.
 * Constructing the helper runs initDB before any connection is opened, so the file already exists
 * when SQLiteOpenHelper later opens it. The static dataStore builds the shared instance from the
 * App context and wraps it with SqlBrite, using the RxJava io scheduler. Because the schema ships
 * inside the bundled file, onCreate and onUpgrade do nothing.
 */
package com.quameto.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quameto.App;
import com.quameto.common.CommonUtils2;
import com.quameto.common.Logger;
import com.quameto.zgz.R;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.schedulers.Schedulers;

/**
 * 
 * user data
 * 
 */
public class UserDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = UserDatabaseHelper.class.getSimpleName();
	/**
	 * Read chunk size in bytes for streaming the raw resource to disk; any positive size yields
	 * the same file.
	 */
	private final int bufferSize = 400000;
	/**
	 * Kept so initDB and importDatabase can reach database paths and resources after super()
	 * returns.
	 */
	private Context context;

	/**
	 * Built when the class is first loaded, so the first use of getDataStore, on whatever thread
	 * makes it, pays for the copy and migration in initDB.
	 */
	private static BriteDatabase dataStore = SqlBrite.create().wrapDatabaseHelper(
			new UserDatabaseHelper((App.getInstance())),
			Schedulers.io());

	public static BriteDatabase getDataStore() {
		return dataStore;
	}
	
	public UserDatabaseHelper(Context context) {
		// Version 1 with empty onCreate and onUpgrade: the tables come from the copied file, not
		// from SQL here.
		this(context, "quameto_user_20161209.db", null, 1);
	}

	public UserDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		// SQLiteOpenHelper does not open the file in its constructor, only on first read or write,
		// which is why initDB can still create the file afterwards.
		super(context, name, factory, version);
		// Must be assigned before initDB, which reads it.
		this.context = context;
		initDB(factory);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Does nothing when the current database file exists, so the copy and migration run only when
	 * that file is missing.
	 */
	private synchronized void initDB(SQLiteDatabase.CursorFactory factory) {
		Logger.info(TAG, ">>>>initDB begin");
		// Older files whose rows are merged into the new file; copyOldDatabaseTable deletes each
		// existing one once it has handled it, on success or on failure.
		String versionPath = context.getDatabasePath(
				"quameto_user_20160510.db").getAbsolutePath();
		String versionPath2 = context.getDatabasePath(
				"quameto_user_20160802.db").getAbsolutePath();
		String versionPath3 = context.getDatabasePath(
				"quameto_user_20160927.db").getAbsolutePath();
		String versionPath4 = context.getDatabasePath(
				"quameto_user_20161209.db").getAbsolutePath();
		File f = new File(versionPath4);
		if (!f.exists()) {
			InputStream is = null;
			try {
				is = context.getResources().openRawResource(
						R.raw.quameto_user_20161209); // 获取数据库流
				// available() is taken as the full resource length and serves as the expected size
				// of the written file.
				int size = is.available();// size表示流的长度
				// At most two attempts. For example, with a 1,000,000-byte resource, a first write
				// that ends with a 0-byte file fails the length check, the file is deleted, and
				// the copy is tried once more.
				for (int i = 0; i < 2; i++) {
					// Rewinds the resource so a retry writes from its first byte again rather than
					// from where the failed pass stopped.
					is.reset();
					importDatabase(f, is);// 导入数据库
					// Migration runs only after a full-length copy, so old rows are never merged
					// into a truncated file.
					if (size == f.length()) {
						copyOldDatabaseTable(versionPath4, versionPath,
								factory);
						copyOldDatabaseTable(versionPath4, versionPath2,
								factory);
						copyOldDatabaseTable(versionPath4, versionPath3,
								factory);
						break;
					} else {
						// Removing the short file lets the next attempt start fresh; after a
						// second failure no file is left and initDB just returns.
						f.delete();
					}
				}
			} catch (Exception e) {
				// An error thrown here, such as from reset, leaves no partial file behind, so a
				// later start repeats the whole copy.
				f.delete();
				Logger.error("jdoe", e.getMessage());
			} finally {
				CommonUtils2.closeQuietly(is);
			}
		}
		Logger.info(TAG, ">>>>initDB end");
	}

	/**
	 * import database
	 */
	private void importDatabase(File f, InputStream is) {
		Logger.info(TAG, ">>>>importDatabaseing");
		FileOutputStream fos = null;
		try {
			// check file parent exists, if not then create
			if (!f.getParentFile().exists()) { // parent exists check
				// Creates the databases directory if needed, since a fresh install may not have it
				// yet.
				f.getParentFile().mkdirs();
			}

			fos = new FileOutputStream(f);
			byte[] buffer = new byte[bufferSize];
			int n = 0;
			// The loop ends when read returns -1 at end of stream; a 0 result would also stop it.
			while ((n = is.read(buffer)) > 0) {
				fos.write(buffer, 0, n);
			}
			fos.flush();

			Logger.info(TAG, ">>>>importDatabase");
		} catch (FileNotFoundException e) {
			// The partial file is deleted and the error is not passed on, so initDB sees a length
			// mismatch and retries.
			f.delete();
			e.printStackTrace();
		} catch (IOException e) {
			f.delete();
			e.printStackTrace();
		} finally {
			CommonUtils2.closeQuietly(fos);
			Logger.info(TAG, ">>>>importDatabase end");
		}
	}

	/**
	 * Rows move from the database at destinationPath, opened read-only, into the one at sourcPath,
	 * opened for writing; initDB passes the new file first and an old file second. A missing old
	 * file means nothing happens.
	 */
	private void copyOldDatabaseTable(String sourcPath, String destinationPath,
			SQLiteDatabase.CursorFactory factory) {
		try {
			Logger.info(TAG, ">>>>copyOldDatabaseTable begin");
			if (new File(destinationPath).exists()) {
				SQLiteDatabase db1 = SQLiteDatabase.openDatabase(destinationPath, factory,
						SQLiteDatabase.OPEN_READONLY);
				SQLiteDatabase db2 = SQLiteDatabase.openDatabase(sourcPath, factory,
						SQLiteDatabase.OPEN_READWRITE);
				Logger.info(TAG, ">>>>openDatabase finished");

				// One transaction spans the five table copies, made in order: exam_result,
				// test_collect, test_do, test_remove, vip_expert_detail. Each copy has its own
				// catch, so a failing table is logged and the rest still run and commit.
				db2.beginTransaction();
				try {
					// Takes the 60 highest ids from the old exam_result table; "60" is the LIMIT
					// argument.
					Cursor cExamResult = db1.query(false, "exam_result", null, null, null, null,
							null, "id desc ", "60");
					if (cExamResult != null) {
						try {
						// Walking from the last row back to the first inserts rows in ascending id
						// order. With old ids 41 to 100, 41 goes in first and 100 last, so the new
						// rowids keep the old ordering.
						if (cExamResult.moveToLast()) {
							do {
								ContentValues values = new ContentValues();
								values.put("score", cExamResult.getInt(cExamResult
										.getColumnIndex("score")));
								values.put("use_time", cExamResult.getInt(cExamResult
										.getColumnIndex("use_time")));
								values.put("result_name", cExamResult.getString(cExamResult
										.getColumnIndex("result_name")));
								values.put("kemu_type", cExamResult.getString(cExamResult
										.getColumnIndex("kemu_type")));
								values.put("car_type",
										cExamResult.getString(cExamResult
												.getColumnIndex("car_type")));
								values.put("add_time",
										cExamResult.getLong(cExamResult.getColumnIndex("add_time")));
								values.put("question_count", cExamResult.getInt(cExamResult
										.getColumnIndex("question_count")));
								values.put("right_count", cExamResult.getInt(cExamResult
										.getColumnIndex("right_count")));
								values.put("user_id",
										cExamResult.getString(cExamResult
												.getColumnIndex("user_id")));
								// getColumnIndex returns -1 when the old table lacks the column,
								// so exam_type is copied only when present.
								if (cExamResult.getColumnIndex("exam_type") >= 0) {
									values.put("exam_type", cExamResult.getInt(cExamResult
											.getColumnIndex("exam_type")));
								}

								int examId =  cExamResult.getInt(cExamResult.getColumnIndex("id"));
								// insert returns the new rowid; the detail rows below are
								// re-linked from the old id examId to this value, because the new
								// table assigns its own ids.
								long ret =  db2.insert("exam_result", null, values);

								String selection  =  "exam_id = "  + examId;
								Cursor cExamDetail = db1.query(false, "exam_detail", null, selection,
										null, null, null, null,null);
								if (cExamDetail!=null){
									try {
										while (cExamDetail.moveToNext()) {
											ContentValues valuesDetail = new ContentValues();
											valuesDetail.put("exam_id", ret);
											valuesDetail.put("test_id", cExamDetail.getString(cExamDetail
													.getColumnIndex("test_id")));
											// Answers come from last_answer when the old table has
											// it, else from my_answer; if neither column exists
											// the value is left out.
											if (cExamDetail.getColumnIndex("last_answer") >= 0) {
												valuesDetail.put("last_answer", cExamDetail.getString(cExamDetail
														.getColumnIndex("last_answer")));
											} else if (cExamDetail.getColumnIndex("my_answer") >= 0){
												valuesDetail.put("last_answer", cExamDetail.getString(cExamDetail
														.getColumnIndex("my_answer")));
											}

											db2.insert("exam_detail", null,
													valuesDetail);

										}
									} finally {
										cExamDetail.close();
									}
								}


							} while (cExamResult.moveToPrevious());
						}
						} finally {
							cExamResult.close();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Logger.error(TAG, ">>>>copy ExamResoult error"+ex.getMessage());
				}
				Logger.info(TAG, ">>>>copy exam_result finished");

				try {
					Cursor c = db1.query(false, "test_collect", new String[] { "*" }, null, null,
							null, null, "test_id", null);
					if (c != null) {
						try {

							while (c.moveToNext()) {
								ContentValues values = new ContentValues();
								values.put("test_id", c.getInt(c.getColumnIndex("test_id")));
								values.put("add_time", c.getLong(c.getColumnIndex("add_time")));
								values.put("car_type", c.getInt(c.getColumnIndex("car_type")));
								values.put("kemu_type", c.getInt(c.getColumnIndex("kemu_type")));

								db2.insert("test_collect", null, values);
							}
						} finally {
							c.close();
						}
					}
				} catch (Exception ex) {
					Logger.error(TAG, ">>>>copy Collect error"+ex.getMessage());
				}

				try {
					Cursor cTestdo = db1.query(false, "test_do", new String[]{"*"}, null, null,
							null, null, "test_id", null);
					if (cTestdo != null) {
						Logger.info(TAG, ">>>>query testdo " + cTestdo.getCount());
						try {
							while (cTestdo.moveToNext()) {
								ContentValues values = new ContentValues();
								values.put("test_id", cTestdo.getInt(cTestdo.getColumnIndex("test_id")));
								values.put("is_show_in_wrong", cTestdo.getInt(cTestdo
										.getColumnIndex("is_show_in_wrong")));
                                if (cTestdo.getColumnIndex("last_answer") >= 0) {
                                    values.put("last_answer",
                                            cTestdo.getString(cTestdo.getColumnIndex("last_answer")));
                                } else if (cTestdo.getColumnIndex("my_answer") >= 0) {
                                    values.put("last_answer",
                                            cTestdo.getString(cTestdo.getColumnIndex("my_answer")));
                                }
								values.put("car_type", cTestdo.getInt(cTestdo.getColumnIndex("car_type")));
								values.put("kemu_type", cTestdo.getInt(cTestdo.getColumnIndex("kemu_type")));
								values.put("add_time", cTestdo.getLong(cTestdo.getColumnIndex("add_time")));

								long ret = db2.insert("test_do", null, values);

								Logger.info(TAG, ">>>>copying testdo id:"
										+ values.get("test_id")
										+ " IS_SHOW_IN_WRONG:"
										+ values.get("is_show_in_wrong")
										+ " LAST_ANSWER:"
										+ values.get("last_answer")
										+ " ret:" + ret);
							} // end while
						} finally {
							cTestdo.close();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Logger.error(TAG, ">>>>copy testdo error"+ex.getMessage());
				}
				Logger.info(TAG, ">>>>copy test_do finished");

				try {
					// Only these four columns are selected, so any other columns in the old
					// test_remove table are not carried over.
					Cursor c = db1.query(false, "test_remove", new String[] {
							"test_id", "add_time", "car_type", "kemu_type" }, null, null, null,
							null, "test_id", null);
					if (c != null) {
						try {
							while (c.moveToNext()) {
								ContentValues values = new ContentValues();
								values.put("test_id", c.getInt(c.getColumnIndex("test_id")));
								values.put("add_time", c.getLong(c.getColumnIndex("add_time")));
								values.put("car_type", c.getInt(c.getColumnIndex("car_type")));
								values.put("kemu_type", c.getInt(c.getColumnIndex("kemu_type")));

								db2.insert("test_remove", null, values);
							}
						} finally {
							c.close();
						}
					}
				} catch (Exception ex) {
					Logger.error(TAG, ">>>>copy Remove error"+ex.getMessage());
				}
				Logger.info(TAG, ">>>>copy test_remove finished");

				try {
					Cursor c = db1.query(false, "vip_expert_detail", new String[] { "test_id",
							"phase_id", "chapter_id", "add_time", "car_type", "kemu_type", "user_id" },
							null, null, null, null, "test_id", null);
					if (c != null) {
						try {
							while (c.moveToNext()) {
								ContentValues values = new ContentValues();
								values.put("test_id", c.getInt(c.getColumnIndex("test_id")));
								values.put("add_time", c.getLong(c.getColumnIndex("add_time")));
								values.put("car_type", c.getInt(c.getColumnIndex("car_type")));
								values.put("kemu_type", c.getInt(c.getColumnIndex("kemu_type")));
								values.put("phase_id", c.getLong(c.getColumnIndex("phase_id")));
								values.put("chapter_id", c.getInt(c.getColumnIndex("chapter_id")));
								values.put("user_id", c.getString(c.getColumnIndex("user_id")));

								db2.insert("vip_expert_detail", null, values);
							}
						} finally {
							c.close();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				Logger.info(TAG, ">>>>copy vip_expert_detail finished");
				// Marking success here commits every row inserted so far, including rows a table
				// copy wrote before it failed.
				db2.setTransactionSuccessful();
				db2.endTransaction();

				// The old file and its rollback journal are removed after the commit so the merge
				// is not repeated on a later start.
				db1.close();
				(new File(destinationPath)).delete();
				File journal = new File(destinationPath + "-journal");
				if (journal.exists()) {
					journal.delete();
				}

				db2.close();
				Logger.info(TAG, ">>>>delete old databases");

			}
		} catch (Exception ex) {
			// Reached when opening either file or ending the transaction throws; the old file and
			// its journal are still deleted, so its rows are not merged on a later attempt.
			File f = new File(destinationPath);
			if (f.exists()) {
				f.delete();
			}
			File journal = new File(destinationPath + "-journal");
			if (journal.exists()) {
				journal.delete();
			}
			ex.printStackTrace();
			Logger.error(TAG, ">>>>copy data error " + ex.getMessage());
		}
		Logger.info(TAG, ">>>>copyOldDatabaseTable end");
	}

}
