/*
 * Wraps the point chooser's search field in a bordered pane with a 7-unit gap below it, and
 * exposes the field so the dialog can attach its filtering text model.
 */
package com.honeywell.easytemplating.widgets;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.util.Lexicon;

@NiagaraType
public class BEtPointChooserSearch extends BBorderPane
{
    private static final Lexicon lexicon = Lexicon.make(BEtPointChooserSearch.class);
    private static final BBrush borderBrush = BBrush.make("#BFBFBF");

    private BEasySearchTextField searchTextField;

    public static final Type TYPE = Sys.loadType(BEtPointChooserSearch.class);
    public Type getType() { return TYPE; }

    public BEtPointChooserSearch()
    {
        // A placeholder satisfies the superclass constructor; the real content is set afterwards,
        // because building it assigns an instance field, and that cannot happen before super
        // returns.
        super(new BNullWidget());
        setPadding(BInsets.make(0.0, 0.0, 7.0, 0.0));
        setMargin(BInsets.make(0.0));
        setContent(buildSearchField());
    }

    public BEasySearchTextField getSearchTextField() { return searchTextField; }

    private BWidget buildSearchField()
    {
        searchTextField = new BEasySearchTextField(lexicon.get("EasyTemplate.PointChooser.Search"));

        BBorderPane searchFieldWrapper = new BBorderPane(searchTextField);
        searchFieldWrapper.setPadding(BInsets.make(0.0));
        searchFieldWrapper.setMargin(BInsets.make(0.0));
        // Uniform border on all four sides of the search field.
        searchFieldWrapper.setBorder(BBorder.make(3.0, 1, borderBrush));

        return searchFieldWrapper;
    }
}
