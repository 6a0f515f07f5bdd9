/*
 * Marker annotation kept only in source; compiled classes never carry it.
 */
package app.util

@Retention(AnnotationRetention.SOURCE)
annotation class SourceNullable
