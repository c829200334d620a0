/*
 * Chooses which annotations a fetch returns: all of them, or only one type. The constructor is
 * private, so callers use the three shared constants. AnnotationPersistenceFetchSpec checks
 * fetchAll first and reads annotationType only when fetchAll is false.
 */
package com.zalremex.mediaplayer.annotations;

public class AnnotationFetchSpec {

    private boolean fetchAll;
    /**
     * Null in ALL; set only in the specs that restrict by type.
     */
    private AnnotationType annotationType;

    public static final AnnotationFetchSpec ALL = fetchAllSpec();
    public static final AnnotationFetchSpec BOOKMARKS_ONLY = fetchAnnotationTypeSpec(AnnotationType.BOOKMARK);
    public static final AnnotationFetchSpec CLIPS_ONLY = fetchAnnotationTypeSpec(AnnotationType.CLIP);

    private static AnnotationFetchSpec fetchAllSpec() {
        return new AnnotationFetchSpec(true, null);
    }

    private static AnnotationFetchSpec fetchAnnotationTypeSpec(AnnotationType annotationType) {
        return new AnnotationFetchSpec(false, annotationType);
    }

    private AnnotationFetchSpec(boolean fetchAll, AnnotationType annotationType) {
        this.fetchAll = fetchAll;
        this.annotationType = annotationType;
    }

    public boolean fetchAll() {
        return fetchAll;
    }

    public AnnotationType annotationType() {
        return annotationType;
    }

}
