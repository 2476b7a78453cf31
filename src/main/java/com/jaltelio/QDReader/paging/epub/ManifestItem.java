/*
 * Carries one manifest entry as three plain, mutable, package-visible fields with no behaviour.
 */
package com.jaltelio.QDReader.paging.epub;

/**
 * One item of an epub's OPF manifest: its id, its path (relative to the OPF folder) and its media
 * type.
 */
final class ManifestItem {
    String id;
    String href;
    String mediaType;
}
