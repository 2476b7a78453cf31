/*
 * Groups a list of chapters under an id and a name, with plain getters and setters around three
 * private fields.
 */
package com.jaltelio.QDReader.model;

import java.util.List;

public final class ChapterGroup
{
    public final String getGroupId()
    {
        return groupId;
    }

    public final void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public final String getGroupName()
    {
        return groupName;
    }

    public final void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public final List getChapters()
    {
        return chapters;
    }

    /**
     * Stores the list reference itself, so later changes made through the caller's list are seen
     * by getChapters.
     */
    public final void setChapters(List chapters)
    {
        this.chapters = chapters;
    }

    private List chapters;
    private String groupId;
    private String groupName;

    public ChapterGroup()
    {
    }
}
