/*
 * Callback contract between PagingApi and the code that fetches pages.
 */
package com.dalvitix.api.paging_api;

public interface PagingListener {
    int getPageSize();
    void onPageDownloaded(int downloadedPage);
    void onNextPageRequest(int nextPage);
}
