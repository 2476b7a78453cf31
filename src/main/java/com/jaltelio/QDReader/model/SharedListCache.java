/*
 * Process-wide holder for a list loaded from BookDao.getImeis, fetched on first use and then
 * reused.
 */
package com.jaltelio.QDReader.model;

import java.util.List;

public final class SharedListCache
{
    private static SharedListCache instance;
    private List items;

    public static SharedListCache getInstance()
    {
        if (instance == null)
            instance = new SharedListCache();
        return instance;
    }

    public final List getItems()
    {
        // Loading happens on the first getItems call; if the DAO returns null, the next call
        // queries it again.
        if (items == null)
            items = com.jaltelio.QDReader.dao.BookDao.getImeis();
        return items;
    }
}
