/*
 * Builds and migrates an SQLite schema by running SQL asset scripts grouped by version in folders
 * sql/v1, sql/v2 and so on. A fresh database runs every folder from 1 up to dbVersion(). An
 * upgrade runs only the folders after the old version, up to the new one. Within a folder, files
 * run in case-insensitive name order, and each file is split into statements that are executed one
 * by one.
 */
package com.zalremex.dblibrary;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.zalremex.smokyinklibrary.app.ErrorUtils;
import com.zalremex.smokyinklibrary.app.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This class is responsible for creating/upgrading the SQLite data
 * by running the SQL asset files of each database version.
 */
public abstract class BaseDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private final Context context;

	public BaseDatabaseHelper(Context context, String databaseName, int databaseVersion) {
		super(context, databaseName, null, databaseVersion);
		this.context = context;
	}

	/**
	 * onCreate loops up to this value, not up to the version number passed to the constructor.
	 */
	protected abstract int dbVersion();
	
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (int version = 1; version <= dbVersion(); version++) {
				runAllSqlFiles(database, version);
			}
		} catch (Exception e) {
			throw ErrorUtils.toRuntimeException("Error creating the database", e);
		}
	}

	private void runAllSqlFiles(SQLiteDatabase database, int dbVersion) throws IOException {
		String rootAssetDirectory = "sql/v" + dbVersion;
		AssetManager assets = context.getAssets();
		String[] sqlFiles = assets.list(rootAssetDirectory);

		List<String> sortedSqlFiles = Arrays.asList(sqlFiles);
		// Example: if folder sql/v2 lists B.sql and a.sql, a.sql runs first.
		Collections.sort(sortedSqlFiles, String.CASE_INSENSITIVE_ORDER);
		
		for (String sqlFile : sortedSqlFiles) {
			runSqlFile(rootAssetDirectory + "/" + sqlFile, database, assets);
		}
	}
	
	private void runSqlFile(String assetPath, SQLiteDatabase database, AssetManager assets)
		throws IOException {
		
		LogUtils.debug("Running SQL for " + assetPath);

		InputStream sql = assets.open(assetPath);
		try {
			String sqlString = IOUtils.toString(sql);
			// Splits only where a semicolon ends a line, so "a;b;" on one line stays a single
			// statement, and a semicolon followed by trailing spaces does not end a statement.
			// Each piece keeps its leading newline. Blank pieces, such as the text after the final
			// semicolon, are skipped.
			String[] statements = sqlString.split("(?m);$");
			for (String statement : statements) {
				if (!StringUtils.isBlank(statement)) {
					database.execSQL(statement);
				}
			}
		} finally {
			IOUtils.closeQuietly(sql);
		}
	}


	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVer, int newVer) {
		try {
			// Example: going from version 2 to 4 runs sql/v3 and then sql/v4. The first error
			// stops the loop and is rethrown unchecked.
			for (int version = oldVer + 1; version <= newVer; version++) {
				runAllSqlFiles(database, version);
			}
		} catch (Exception e) {
			throw ErrorUtils.toRuntimeException("Error creating the database", e);
		}
	}
}
