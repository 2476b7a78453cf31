/*
 * Base for delegates kept as the view tag of header rows; SectionedAdapter reuses a recycled
 * header only when the tag reports type 1.
 */
package com.jaltelio.QDReader.ui.view;

public abstract class HeaderSectionDelegate
    implements SectionDelegate
{

    protected HeaderSectionDelegate(SectionedAdapter sectionedadapter)
    {
        adapter = sectionedadapter;
    }

    @Override
    public final int getViewType()
    {
        return 1;
    }

    final SectionedAdapter adapter;
}
