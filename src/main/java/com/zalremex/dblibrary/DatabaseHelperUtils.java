/*
 * Runs a DatabaseCommand against an ORMLite helper obtained from OpenHelperManager, either
 * directly or inside a transaction. Each time a helper is acquired it is released again in a
 * finally block, so the manager's usage count is restored even when the command fails. Any
 * SQLException is rethrown unchecked.
 */
package com.zalremex.dblibrary;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.zalremex.smokyinklibrary.app.ErrorUtils;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class DatabaseHelperUtils {
	
	public static <T, H extends OrmLiteSqliteOpenHelper> T runWithDatabaseHelper(
			DatabaseCommand<T, H> command, Context context, Class<? extends H> databaseHelperClass) {
		
		OrmLiteSqliteOpenHelper databaseHelper = OpenHelperManager.getHelper(context, databaseHelperClass);
		try {
			@SuppressWarnings("unchecked")
			H upcastDatabaseHelper = (H) databaseHelper;
			return command.runWith(upcastDatabaseHelper);
		} catch (SQLException e) {
			throw ErrorUtils.toRuntimeException("Error in running database command", e);
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}
	
	public static <T, H extends OrmLiteSqliteOpenHelper> T runTransaction(
			final DatabaseCommand<T, H> databaseCommand, Context context, Class<? extends H> databaseHelperClass) {
		return runWithDatabaseHelper(new DatabaseCommand<T, H>() {
			@Override
			public T runWith(final H databaseHelper) throws SQLException {
				// ORMLite commits when the callable returns and rolls back when it throws. Errors
				// thrown by the command surface here as SQLException, and the outer call wraps
				// them.
				return TransactionManager.callInTransaction(databaseHelper.getConnectionSource(), new Callable<T>() {
					@Override
					public T call() throws Exception {
						return databaseCommand.runWith(databaseHelper);
					}
				});
			}
		}, context, databaseHelperClass);
	}

}
