/*
 * Shows the customer's saved payment options in a bottom sheet dialog with a pay button and an
 * action text. onCreate inflates the layout and keeps its views in public fields. It then attaches
 * a PaymentOptionAdapter, built with a CallbackDispatcher created from this sheet, and turns on
 * first-row preselection. The pay button starts disabled; the adapter or the row click listener
 * enables it with the chosen option as its tag. Taps on the action text and the pay button go to
 * ButtonClickListener with types 0 and 1.
 */
package app.checkout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.callback.CallbackDispatcher;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.checkout.SavedOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import styling.ButtonStyler;

public final class PaymentOptionsBottomSheet extends BottomSheetDialog {
    /**
     * These view fields are null until onCreate fills them; the adapter and the row click listener
     * reach payButton through them.
     */
    public RecyclerView recyclerView;
    public MaterialButton payButton;
    public TextView titleText;
    public TextView footerText;
    public TextView actionText;
    public final SavedOptions checkoutData;
    public final OrderDetails orderDetails;
    public final CFTheme theme;
    public final PaymentOptionListener listener;

    public PaymentOptionsBottomSheet(Context context, SavedOptions checkoutData, OrderDetails orderDetails, CFTheme theme, PaymentOptionListener listener) {
        super(context, R.style.CFBottomSheetDialog);
        this.checkoutData = checkoutData;
        this.orderDetails = orderDetails;
        this.theme = theme;
        this.listener = listener;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cf_saved_options_sheet);
        this.recyclerView = (RecyclerView) findViewById(R.id.saved_options_recycler);
        actionText = (TextView) findViewById(R.id.saved_options_action_tv);
        payButton = (MaterialButton) findViewById(R.id.saved_options_pay_btn);
        titleText = (TextView) findViewById(R.id.saved_options_title_tv);
        footerText = (TextView) findViewById(R.id.saved_options_footer_tv);
        // Stays disabled until a row is selected and puts its data in the tag.
        payButton.setEnabled(false);
        CallbackDispatcher callback = new CallbackDispatcher(this, 24);
        int[] actionColors = new int[2];
        int[] textColors = new int[2];
        PaymentOptionAdapter adapter = new PaymentOptionAdapter(theme, checkoutData, callback);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.recyclerView.setAdapter(adapter);
        // Turned on once the adapter is attached; the adapter clears it on the first bind of row 0
        // and checks that row.
        adapter.selectFirst = true;
        ButtonStyler.stylePayButton(payButton, this.orderDetails, theme);
        textColors[0] = Color.parseColor(theme.getPrimaryTextColor());
        textColors[1] = Color.GRAY;
        int accentColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
        // The color lists key on the enabled state: enabled views take the first entry and
        // disabled ones the gray. Title and footer share one list, and the action text uses the
        // accent color.
        int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};
        actionColors[0] = accentColor;
        actionColors[1] = Color.GRAY;
        ColorStateList textColorList = new ColorStateList(states, textColors);
        actionText.setTextColor(new ColorStateList(states, actionColors));
        titleText.setTextColor(textColorList);
        footerText.setTextColor(textColorList);
        Resources resources = getContext().getResources();
        Resources.Theme contextTheme = getContext().getTheme();
        Drawable drawable = resources.getDrawable(R.drawable.cf_saved_option_divider, contextTheme);
        // divider between the list rows
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // If the divider drawable cannot be loaded, the decoration keeps its default divider.
        if (drawable != null) {
            divider.setDrawable(drawable);
        }
        this.recyclerView.addItemDecoration(divider);
        actionText.setOnClickListener(new ButtonClickListener(this, 0));
        payButton.setOnClickListener(new ButtonClickListener(this, 1));
    }
}
