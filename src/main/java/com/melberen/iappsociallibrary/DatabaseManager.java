/*
 * Stores the signed-in user, two friend lists and leaderboard rows in a local SQLite database, and
 * reads them back as UserInfo, Friend and LeaderboardEntry objects. Each public method brackets
 * its work with openDatabase and closeDatabase, so the lock and the open connection belong to one
 * call at a time. Update methods clear a table, or part of one, and then insert the new rows.
 * Friend rows are built by joining the app's friend list with the social network list. One shared
 * instance is handed out by getInstance.
 */
package com.melberen.iappsociallibrary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melberen.iappsociallibrary.constants.Constants;
import com.melberen.iappsociallibrary.logic.Friend;
import com.melberen.iappsociallibrary.logic.LeaderboardEntry;
import com.melberen.iappsociallibrary.logic.UserInfo;

import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Helper over the database "iappsocial", version 1. Every public method opens the database under
 * the lock, works, then closes it and releases the lock, even when the work throws, so calls on
 * one instance run one at a time.
 */
public class DatabaseManager extends SQLiteOpenHelper {
	private SQLiteDatabase database;
	private final ReentrantLock lock = new ReentrantLock();
	
	public DatabaseManager(Context context) {
		super(context, "iappsocial", null, Constants.DATABASE_VERSION);
	}
	
	/**
	 * The lock is taken before opening. ReentrantLock lets the same thread nest calls. If opening
	 * throws, the lock is released here and the exception goes on to the caller.
	 */
	private void openDatabase() {
		try {
			lock.lock();
			database = this.getWritableDatabase();
		} catch (Exception e) {
			Log.e("exception", String.valueOf(e.getMessage()));
			lock.unlock();
			throw e;
		}
	}

	/**
	 * Must only follow a successful openDatabase on the same thread, because ReentrantLock.unlock
	 * throws IllegalMonitorStateException when the caller does not hold the lock.
	 */
	private void closeDatabase() {
		if(database != null && database.isOpen())  database.close();
		lock.unlock();
	}
	
	/**
	 * The fixed id 1 with REPLACE keeps at most one row in me; a null name is written as an empty
	 * string because the name column is NOT NULL.
	 */
	public void setMe(UserInfo me) {
		openDatabase();
		try {
			String sql = "REPLACE INTO me (id, name, image) VALUES (?, ?, ?)";
			database.execSQL(sql, new Object[]{ 1, me.getName() == null ? new String() : me.getName(), me.getPictureData() });
		} finally {
			closeDatabase();
		}
	}
	
	/**
	 * Returns null when no user has been saved yet; only the first row is read, and setMe keeps at
	 * most one.
	 */
	public UserInfo getMe() {
		UserInfo ui = null;
		openDatabase();
		try {
			String sql = "SELECT name, image FROM me";
		
			Cursor c = database.rawQuery(sql, new String[]{ });
			if(c != null) {
				if(c.moveToNext()) {
					ui = new UserInfo();
					ui.setName(c.getString(0));
					ui.setPictureData(c.getBlob(1));
				}
			}
			c.close();
		} finally {
			closeDatabase();
		}
		return ui;
	}
	
	/**
	 * Both id and username are filled from the username column; rows come back ordered by name.
	 */
	public Vector<Friend> getBestFriends() {
		Vector<Friend> ret = new Vector<Friend>();
		openDatabase();
		try {
			String sql = "SELECT username, status, name, image FROM friends ORDER BY name ";
			Cursor c = database.rawQuery(sql, new String[]{ });
		
			if(c != null) {
				while (c.moveToNext()) {
					Friend friend = new Friend();
				
					friend.setId(c.getString(0));
					friend.setUsername(c.getString(0));
					friend.setStatus(c.getString(1));
					friend.setName(c.getString(2));
					friend.setImage(c.getString(3));
					ret.add(friend);
				}
			}
			c.close();
		} finally {
			closeDatabase();
		}
		return ret;
	}
	
	/**
	 * Reads only username and name from allfriends, so status and image stay unset on the returned
	 * friends.
	 */
	public Vector<Friend> getFriends() {
		Vector<Friend> ret = new Vector<Friend>();
		openDatabase();
		try {
			String sql = "SELECT username, name FROM allfriends ORDER BY name ";
			Cursor c = database.rawQuery(sql, new String[]{ });
		
			if(c != null) {
				while (c.moveToNext()) {
					Friend friend = new Friend();
				
					friend.setId(c.getString(0));
					friend.setUsername(c.getString(0));
					friend.setName(c.getString(1));
				
					ret.add(friend);
				}
			}
			c.close();
		} finally {
			closeDatabase();
		}
		return ret;
	}
	
	/**
	 * The delete and the inserts run under two separate lock holds, so another call can run
	 * between them. A duplicate username hits the primary key and makes an INSERT throw, and the
	 * rows inserted before it remain.
	 */
	public void updateAllFriends(Vector<Friend> friends) {
		openDatabase();
		try {
			String sql = "DELETE FROM allfriends";
			database.execSQL(sql);
		} finally {
			closeDatabase();
		}
		
		openDatabase();
		try {
			for (int i = 0; i<friends.size(); ++i) {
				Friend friend = friends.get(i);
			
				String sql = "INSERT INTO allfriends (username, name)  VALUES (?, ?)";
				database.execSQL(sql, new String[]{friend.getUsername(), friend.getName()});
			}
		} finally {
			closeDatabase();
		}
	}
	
	/**
	 * Keeps only app friends whose username equals the id of some social network friend, stopping
	 * at the first match. The name comes from the social network entry, while status and image
	 * come from the app entry. For example, app users [a, b] and social network ids [b, c] produce
	 * a single row for b.
	 */
	public void updateFriends(Vector<Friend> friendsFromIA, Vector<Friend> friendsFromFB) {
		openDatabase();
		try {
			String sql = "DELETE FROM friends";
			database.execSQL(sql);
		} finally {
			closeDatabase();
		}
		
		openDatabase();
		try {
			for (int i = 0; i<friendsFromIA.size(); ++i) {
				Friend friendFromIA = friendsFromIA.get(i);
			
				for (int j = 0; j<friendsFromFB.size(); ++j) {
					if (friendFromIA.getUsername().equals(friendsFromFB.get(j).getId())) {
						Friend friendFromFB = friendsFromFB.get(j);
					
						String sql = "INSERT INTO friends (username, status, name, image)  VALUES (?, ?, ?, ?)";
						database.execSQL(sql, new String[]{friendFromIA.getUsername(), friendFromIA.getStatus(), friendFromFB.getName(), friendFromIA.getImage()});
					
						break;
					}
				}
			}
		} finally {
			closeDatabase();
		}
	}
	
	/**
	 * Always returns a Friend and never null; its fields stay unset when no row matches. The key
	 * is (username, status), so several rows can match, and the loop keeps the values of the last
	 * one.
	 */
	public Friend getStatus(String username) {
		Friend ret = new Friend();
		openDatabase();
		try {
			String sql = "SELECT username, status, name, image FROM friends WHERE username = ? ";
			Cursor c = database.rawQuery(sql, new String[]{ username });
		
			if(c != null) {
				while (c.moveToNext()) {				
					ret.setId(c.getString(0));
					ret.setUsername(c.getString(0));
					ret.setStatus(c.getString(1));
					ret.setName(c.getString(2));
					ret.setImage(c.getString(3));
				}
			}
			c.close();
		} finally {
			closeDatabase();
		}
		return ret;
	}
	
	/**
	 * Only rows of the given leaderboard type are returned, sorted by username.
	 */
	public Vector<LeaderboardEntry> getLeaderboard(String tipoClassifica) {
		Vector<LeaderboardEntry> ret = new Vector<LeaderboardEntry>();
		openDatabase();
		try {
			String sql = "SELECT username, name, tipo_classifica, score, image FROM leaderboard WHERE tipo_classifica = ? ORDER BY username ";
			Cursor c = database.rawQuery(sql, new String[]{ tipoClassifica });
		
			if(c != null) {
				while (c.moveToNext()) {			
					LeaderboardEntry entry = new LeaderboardEntry();
				
					entry.setUsername(c.getString(0));
					entry.setName(c.getString(1));
					entry.setTipoClassifica(c.getString(2));
					entry.setScore(c.getString(3));
					entry.setImage(c.getString(4));
				
					ret.add(entry);
				}
			}
			c.close();
		} finally {
			closeDatabase();
		}
		return ret;
	}
	
	/**
	 * Passing "%" clears the whole table, and any other value clears only that type; the deletes
	 * and the inserts run under one lock hold. REPLACE on the key (username, tipo_classifica)
	 * means a repeated entry overwrites the earlier one. Each row is stored with the entry's own
	 * type, not the parameter.
	 */
	public void updateLeaderboard(Vector<LeaderboardEntry> leaderboardEntries, String tipoClassifica) {
		openDatabase();
		try {
			String sql;
		
			if (tipoClassifica.equals("%")) {
				sql = "DELETE FROM leaderboard ";
				database.execSQL(sql);
			} else {
				sql = "DELETE FROM leaderboard WHERE tipo_classifica = ?";
				database.execSQL(sql, new String[]{tipoClassifica});
			}
		
		
			for (int i = 0; i<leaderboardEntries.size(); ++i) {
				LeaderboardEntry entry = leaderboardEntries.get(i);
			
				sql = "REPLACE INTO leaderboard (username, name, tipo_classifica, score, image)  VALUES (?, ?, ?, ?, ?)";
				database.execSQL(sql, new String[]{entry.getUsername(), 
													entry.getName(), 
													entry.getTipoClassifica(), 
													entry.getScore(), 
													entry.getImage()});
			}
		} finally {
			closeDatabase();
		}
	}
	
	/**
	 * Creates the four tables on first open. Friends are keyed by (username, status), so one
	 * username can have several rows, while allfriends allows one row per username.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// create the friends table (username = IAPP username, name = FB name)
		String sqlCreateTableFriends = "CREATE TABLE friends " +
				" (username TEXT NOT NULL, "+
				" status TEXT NOT NULL, "+
				" name TEXT, "+
				" image TEXT, "+
				" PRIMARY KEY(username, status)) ";
		db.execSQL(sqlCreateTableFriends);
		
		String sqlCreateTableMe = "CREATE TABLE me " +
				" (id int NOT NULL, "+
				" name TEXT NOT NULL, "+
				" image BLOB NULL, "+
				" PRIMARY KEY(id)) ";
		db.execSQL(sqlCreateTableMe);
		
		String sqlCreateTableLeaderboard = "CREATE TABLE leaderboard " +
				" (username TEXT NOT NULL, "+
				" name TEXT NOT NULL, "+
				" tipo_classifica TEXT NOT NULL, "+
				" score TEXT NOT NULL, "+
				" image BLOB NOT NULL, "+
				" PRIMARY KEY(username, tipo_classifica)) ";
		db.execSQL(sqlCreateTableLeaderboard);
		
		String sqlCreateTableAllFriends = "CREATE TABLE allfriends " +
				" (username TEXT NOT NULL, "+
				" name TEXT NOT NULL, "+
				" PRIMARY KEY(username)) ";
		db.execSQL(sqlCreateTableAllFriends);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Builds the instance on the first call and returns the same one afterwards; the context
	 * passed in later calls is ignored.
	 */
	public static DatabaseManager getInstance(Context context) {
        if (DatabaseManagerHolder.INSTANCE == null)
        	DatabaseManagerHolder.INSTANCE = new DatabaseManager(context);
        return DatabaseManagerHolder.INSTANCE;
    }
 
    /**
     * INSTANCE is not set when the holder class loads; only getInstance assigns it.
     */
    private static class DatabaseManagerHolder {
        private static DatabaseManager INSTANCE;
    }
}
