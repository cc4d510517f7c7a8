package com.ixrimex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

/** What the money transfer screens of every provider are driven with. */
public abstract class MoneyTransferCase extends AppTest {

    /** The bottom sheet (the app's BottomDialog) showing the view with this id, once it shows. */
    protected static View sheet(int id) throws InterruptedException {
        // Waits for the latest dialog to be showing and to contain the id. It returns the whole
        // decor view so the sheet's other fields can be typed too.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Picks an item of the list dialog now showing. */
    protected static void clickDialogItem(int position) throws InterruptedException {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
    }

    /** Types part of a bank's name in the bank field and picks the first suggestion. */
    protected static void pickBank(Activity add, String name) throws InterruptedException {
        KMPAutoComplTextView bank = add.findViewById(R.id.autoCompleteBank);
        idleUntil(() -> bank.getAdapter() != null);
        bank.setText(name);
        idleUntil(() -> bank.getAdapter().getCount() > 0);
        // A throwaway ListView carries the suggestion adapter, so the field's item listener runs
        // as if row 0 had been tapped.
        ListView suggestions = new ListView(add);
        suggestions.setAdapter(bank.getAdapter());
        bank.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
    }
}
