/*
 * Turns a media URI and an AnnotationFetchSpec into an ORMLite prepared query over the annotation
 * table, ordered by start position. The fetch spec supplies the type filter. Unless
 * includeMediaItem is turned off, the query is joined to the media item table and limited to the
 * given URI.
 */
package com.zalremex.mediaplayer.annotations;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.zalremex.mediaplayer.database.DatabaseHelper;
import com.zalremex.mediaplayer.database.StoredMediaItem;

import java.sql.SQLException;

public class AnnotationPersistenceFetchSpec {

    private String mediaUri;
    private AnnotationFetchSpec annotationFetchSpec;
    /**
     * Defaults to true. When it is false the URI is ignored and annotations of every media item
     * match.
     */
    private boolean includeMediaItem = true;

    public AnnotationPersistenceFetchSpec(String mediaUri, AnnotationFetchSpec annotationFetchSpec) {
        this.mediaUri = mediaUri;
        this.annotationFetchSpec = annotationFetchSpec;
    }

    private void buildAnnotationsWhere(QueryBuilder<Annotation, Long> builder) throws SQLException {
        if(annotationFetchSpec.fetchAll()) {
            return;
        }
        // Specs that fetch all add no WHERE on the annotation table, so with the join on, the
        // results are narrowed only by URI.
        Where<Annotation, Long> where = builder.where();
        where.eq(Annotation.TYPE_COL, annotationFetchSpec.annotationType().dbKey());
    }

    public PreparedQuery<Annotation> buildAnnotationsQuery(DatabaseHelper databaseHelper) throws SQLException {
        Dao<Annotation, Long> annotationDao = databaseHelper.annotationDao();
        QueryBuilder<Annotation, Long> queryBuilder = annotationDao.queryBuilder();

        buildAnnotationsWhere(queryBuilder);
        queryBuilder.orderBy(Annotation.START_POS_COL, true);

        if(includeMediaItem) {
            QueryBuilder<StoredMediaItem, Long> mediaItemQueryBuilder = databaseHelper.mediaItemDao().queryBuilder();
            Where<StoredMediaItem, Long> mediaItemWhere = mediaItemQueryBuilder.where();
            // SelectArg binds the URI as a parameter rather than placing it in the SQL text, so
            // quotes in a URI do not break the statement.
            mediaItemWhere.eq("uri", new SelectArg(mediaUri));
            queryBuilder.join(mediaItemQueryBuilder);
        }

        return queryBuilder.prepare();
    }

    public void includeMediaItem(boolean includeMediaItem) {
        this.includeMediaItem = includeMediaItem;
    }
}
