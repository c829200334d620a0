/*
 * Unit of database work that runs against a helper of type H and returns T.
 */
package com.zalremex.dblibrary;

import java.sql.SQLException;

public interface DatabaseCommand<T, H> {
	
	T runWith(H databaseHelper) throws SQLException;
}
