/*
 * Base for delegates kept as the view tag of item rows; SectionedAdapter reuses a recycled item
 * view only when the tag reports type 2.
 */
package com.jaltelio.QDReader.ui.view;

public abstract class ItemSectionDelegate
    implements SectionDelegate
{

    protected ItemSectionDelegate(SectionedAdapter sectionedadapter)
    {
        adapter = sectionedadapter;
    }

    @Override
    public final int getViewType()
    {
        return 2;
    }

    final SectionedAdapter adapter;
}
