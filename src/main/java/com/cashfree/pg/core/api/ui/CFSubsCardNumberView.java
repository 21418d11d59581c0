/*
 * Card-number input for subscription card payments, built as a TextInputLayout that creates and
 * owns its own inner TextInputEditText. On each edit the text watcher reformats the number and
 * shows a card-network logo. It then reports one shared JSON object to the ICardInfo callback,
 * holding the digit count, a Luhn result and BIN details fetched asynchronously for the first
 * eight digits. initialize must supply the session and callback first; without them no BIN lookup
 * runs and nothing is reported. doSubscriptionPayment rebuilds the caller's payment around the
 * typed number and hands it to the gateway service, and clearData tears the view down for good.
 */
package com.cashfree.pg.core.api.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFSubscriptionSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.subscription.card.CFSubsCard;
import com.cashfree.pg.core.api.subscription.card.CFSubsCardPayment;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFError;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.network.ICardDetailNetworkResponseListener;
import com.cashfree.pg.core.hidden.repo.CardDetailRepo;
import com.cashfree.pg.core.hidden.utils.CardDetailMode;
import com.cashfree.pg.core.hidden.utils.CardType;
import com.cashfree.pg.core.hidden.utils.CardUtil;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.concurrent.Executors;

import logging.Logger;

import network.NetworkUtils;

import org.json.JSONObject;

public class CFSubsCardNumberView extends TextInputLayout {

  /**
   * The BIN most recently sent for lookup. Replies for any other prefix are dropped, and later
   * digits reuse the cached result while this prefix stays the same.
   */
  private String firstEightDigits = "";

  private TextInputEditText textInputEditText;

  private ICardInfo cardInfoCallback;
  private CFSubscriptionSession subscriptionSession;
  /**
   * One instance is mutated in place and passed to every callback, under the keys cardLength,
   * luhnCheckInfo and, only while a BIN result is held, cardBinInfo.
   */
  private final JSONObject cardInfoResponse = new JSONObject();
  private Context mContext;
  private CardDetailRepo binRepo;
  private int inputTextSize = 16;
  private String cardErrorMessage = "Enter a valid card number.";
  /**
   * Lazily created field returned by getEditText in place of the real input.
   */
  private TextInputEditText dummyEditText;

  private static final String TAG = "CFSubsCardNumberView";
  private static final String CARD_BIN_INFO = "cardBinInfo";
  private static final String CARD_LEN = "cardLength";
  private static final String LUHN_CHECK_INFO = "luhnCheckInfo";

  /**
   * Minimum digit count accepted on focus loss, lowered to 15 for Amex and 14 for Diners Club by
   * isAmexOrDinerCardAndValid.
   */
  private static final int MAX_LENGTH = 16;

  public CFSubsCardNumberView(Context context) {
    super(context, null);
    init(context, null);
  }

  public CFSubsCardNumberView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public CFSubsCardNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    mContext = context;
    // BIN lookups run on a single background thread. The connectivity check reads mContext only
    // when it is called.
    binRepo = new CardDetailRepo(Executors.newSingleThreadExecutor(),
            () -> NetworkUtils.isConnected(mContext));

    // Attributes must load before initDefaults applies inputTextSize. The field must exist before
    // initDefaults and addListeners, which both do nothing when it is null.
    loadAttributes(attrs);
    addEditText(context, attrs);
    initDefaults();
    addListeners();
  }

  private void loadAttributes(AttributeSet attrs) {
    TypedArray attributes = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.CFCardNumberView, 0, 0);

    try {
      String cardErrorMessage = attributes.getString(R.styleable.CFCardNumberView_cf_card_error_text);
      this.cardErrorMessage = cardErrorMessage == null ? this.cardErrorMessage : cardErrorMessage;
      // Without the attribute, the text size keeps its default of 16 px.
      inputTextSize = attributes.getDimensionPixelSize(R.styleable.CFCardNumberView_cf_card_text_size, inputTextSize);
    } finally {
      attributes.recycle();
    }
  }

  private void addEditText(Context context, AttributeSet attrs) {
    if (textInputEditText == null) {
      // The same attribute set is passed on, so XML attributes also reach the inner field.
      textInputEditText = new TextInputEditText(context, attrs);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      textInputEditText.setLayoutParams(layoutParams);
      addView(textInputEditText, layoutParams);
    }
  }

  private void initDefaults() {
    if (textInputEditText != null) {
      textInputEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
      textInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
      textInputEditText.setHint(null);
      textInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
      // The 19-character limit counts the displayed, formatted text rather than sanitised digits.
      textInputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});

      // The custom end icon shows the network logo. A null tint list keeps the logo's own colours.
      setEndIconMode(END_ICON_CUSTOM);
      setEndIconTintList(null);
      setEndIconTintMode(PorterDuff.Mode.MULTIPLY);
    }
  }

  private void addListeners() {
    if (textInputEditText != null) {
      textInputEditText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Any edit hides the error shown by a previous focus loss.
          setErrorEnabled(false);
        }

        @Override
        public void afterTextChanged(Editable s) {
          // After clearData the field may still be shown and typed into; it reports nothing then.
          if (!isCardInputInitialized()) {
            return;
          }
          if (s == null || s.toString().length() <= 0) {
            setEndIconDrawable(0);
            return;
          }
          // The cursor position is passed so the formatter can return where the cursor belongs
          // after reformatting.
          CardUtil.CardFormatResult cardFormatResult = CardUtil.getCardNumberFormatted(s.toString(),
                  textInputEditText.getSelectionStart());

          checkAndUpdateCardUI(s.toString(), cardFormatResult);

          // When formatting changed the text, setText in checkAndUpdateCardUI re-enters this
          // watcher with the formatted text, and reporting is left to that pass.
          if (!cardFormatResult.isUpdated()) {
            checkAndUpdateCallbackInfo();
          }
        }
      });

      // Length validation runs only when the field loses focus, never while typing.
      textInputEditText.setOnFocusChangeListener((v, hasFocus) -> {
        if (!hasFocus && isCardInputInitialized()) {
          validateOnFocusChange();
        }
      });
    }
  }

  private void checkAndUpdateCallbackInfo() {
    if (isCardInputInitialized()) {
      String cardNumberSanitised = CardUtil.getCardNumberSanitised(textInputEditText.getText().toString());

      int cardNumberLength = cardNumberSanitised.length();

      // Digit counts decide the BIN path. Typing the eighth digit of 41111111 starts a lookup for
      // that prefix. A ninth digit reuses the cached result. Editing an earlier digit so the first
      // eight change starts a new lookup, and fewer than eight clears the BIN.
      if (cardNumberLength == 8) {
        this.firstEightDigits = cardNumberSanitised;

        fetchCardInfo(cardNumberSanitised);
      } else if (cardNumberLength > 8) {
        String cardNumberExtract = cardNumberSanitised.substring(0, 8);

        if (this.firstEightDigits.equalsIgnoreCase(cardNumberExtract)) {
          updateBinInfo();
        } else {
          this.firstEightDigits = cardNumberSanitised.substring(0, 8);

          fetchCardInfo(this.firstEightDigits);
        }
      } else {
        resetCardCallbackData();
      }
      // Length and Luhn entries are refreshed on every pass. The callback then fires at once with
      // whatever BIN data is held, and a finished lookup fires it again.
      addCardLenInfo(cardNumberLength);
      fetchAndUpdateLuhnCheckInfo(cardNumberSanitised);
      triggerCardInfoCallback();
    }
  }

  private void resetCardCallbackData() {
    firstEightDigits = "";
    resetBinData();
  }

  private void resetBinData() {
    // Both the cached reply and the reported key are cleared, so neither a later reuse nor the
    // listener sees the old BIN.
    binInfo = null;
    cardInfoResponse.remove(CARD_BIN_INFO);
  }

  private void checkAndUpdateCardUI(String cardNumberString,
                                    CardUtil.CardFormatResult cardFormatResult) {
    setCardNetworkImage(cardNumberString);

    if (cardFormatResult.isUpdated()) {
      textInputEditText.setText(cardFormatResult.getFormattedNumber());
      textInputEditText.setSelection(cardFormatResult.getCursorPosition());
    }
  }

  private void fetchAndUpdateBinInfo(String cardNumberString) {
    try {
      // Before initialize supplies a session, no lookup is made and no error is raised.
      if (binRepo != null && subscriptionSession != null) {
        binRepo.getCardDetails(cardNumberString, CardDetailMode.BIN, subscriptionSession,
                new ICardDetailNetworkResponseListener() {
                  @Override
                  public void onSuccess(String response) {
                    // A reply for a BIN the field no longer holds (digits deleted or changed
                    // meanwhile) is dropped.
                    if (!cardNumberString.equals(firstEightDigits)) {
                      return;
                    }
                    try {
                      // A reply that fails to parse is only logged, and no callback is fired for
                      // it.
                      binInfo = new JSONObject(response);
                      updateBinInfo();
                      triggerCardInfoCallback();
                    } catch (Exception ex) {
                      Logger.getInstance().error(TAG, ex.getMessage());
                    }
                  }

                  @Override
                  public void onFailure(CFErrorResponse errorResponse) {
                    // On failure the listener is told again, now without any BIN entry.
                    resetBinData();
                    triggerCardInfoCallback();
                  }
                });
      }
    } catch (Exception ex) {
      Logger.getInstance().error(TAG, ex.getMessage());
    }
  }

  private void updateBinInfo() {
    if (binInfo != null) {
      try {
        cardInfoResponse.put(CARD_BIN_INFO, binInfo);
      } catch (Exception ex) {
        Logger.getInstance().error(TAG, ex.getMessage());
      }
    }
  }

  private void fetchAndUpdateLuhnCheckInfo(String cardNumberString) {
    try {
      // SUCCESS is written first and overwritten on failure. For example, 4111111111111111 stays
      // SUCCESS and 4111111111111112 becomes FAIL.
      cardInfoResponse.put(LUHN_CHECK_INFO, "SUCCESS");
      if (!luhnCheckStatus(cardNumberString)) {
        cardInfoResponse.put(LUHN_CHECK_INFO, "FAIL");
      }
    } catch (Exception ex) {
      Logger.getInstance().error(TAG, ex.getMessage());
    }
  }

  private void addCardLenInfo(int cardNumberLength) {
    try {
      cardInfoResponse.put(CARD_LEN, cardNumberLength);
    } catch (Exception ex) {
      Logger.getInstance().error(TAG, ex.getMessage());
    }
  }

  private void fetchCardInfo(String cardNumberString) {
    // Clearing the BIN before the request keeps the old card's BIN out of the callbacks while the
    // lookup is pending.
    resetBinData();
    fetchAndUpdateBinInfo(cardNumberString);
  }

  private void triggerCardInfoCallback() {
    if (cardInfoCallback != null) {
      cardInfoCallback.onInfo(cardInfoResponse);
    }
  }

  private void setCardNumberError(String errorMessage) {
    // A null message falls back to the configured or default card error text.
    setError(errorMessage == null ? cardErrorMessage : errorMessage);
    setErrorEnabled(true);
  }

  /**
   * Parsed BIN reply for the prefix held in firstEightDigits. It is re-put into cardInfoResponse
   * when later digits keep that prefix.
   */
  private JSONObject binInfo = null;

  private void setCardNetworkImage(String cardNumber) {
    // Network detection waits for 4 characters, and the Discover logo waits for 7. A null number
    // is still passed to getCardType.
    if (cardNumber == null || cardNumber.length() >= 4) {
      CardType cardType = CardUtil.getCardType(cardNumber);

      switch (cardType) {
        case VISA:
          setEndIconDrawable(R.drawable.ic_visa);
          break;
        case MASTERCARD:
          setEndIconDrawable(R.drawable.ic_mastercard);
          break;
        case RUPAY:
          setEndIconDrawable(R.drawable.ic_rupay);
          break;
        case DISCOVER:
          if (cardNumber != null && cardNumber.length() >= 7) {
            setEndIconDrawable(R.drawable.cf_card_vendor_discover);
          }
          break;
        case AMEX:
          setEndIconDrawable(R.drawable.ic_amex);
          break;
        case DINERSCLUB:
          setEndIconDrawable(R.drawable.ic_diners);
          break;
        case JCB:
          setEndIconDrawable(R.drawable.ic_jcb);
          break;
        default:
          // Types with no logo clear the icon.
          setEndIconDrawable(0);
      }
    } else {
      setEndIconDrawable(0);
    }
  }

  public void initialize(CFSubscriptionSession subscriptionSession, ICardInfo cardInfoCallback) throws CFException {
    // The callback is stored before the session is checked, so a null session throws after the
    // callback has already been kept.
    if (cardInfoCallback == null) {
      throw new CFException("Callback can't be null");
    }

    this.cardInfoCallback = cardInfoCallback;

    if (subscriptionSession == null) {
      throw new CFException("CFSubscriptionSession can't be null");
    }

    this.subscriptionSession = subscriptionSession;
  }

  private boolean isCardInputInitialized() {
    return textInputEditText != null && textInputEditText.getText() != null;
  }

  public void doSubscriptionPayment(Context context,
                                    CFPayment payment) throws CFException {
    if (context == null) {
      throw new CFException("Context can't be null");
    }

    if (!isCardInputInitialized()) {
      throw new CFException("View is not initialized");
    }

    // A null payment also fails this check and throws INVALID_PAYMENT_OBJECT.
    if (!(payment instanceof CFSubsCardPayment)) {
      Logger.getInstance().error(TAG, "payment object is not type of CFSubsCardPayment");

      throw CFError.INVALID_PAYMENT_OBJECT.getException();
    }
    CFPayment cfSubsCardPayment = mapPaymentObjectToCFSubsCardPayment(payment);

    // The analytics event is recorded only if the service call returns without throwing.
    CFCorePaymentGatewayService.getInstance()
            .doSubscriptionPayment(context, cfSubsCardPayment);

    AnalyticsUtil.addEvent(UserEvents.ELEMENT_CARD_PAYMENT_STARTED);
  }

  private CFPayment mapPaymentObjectToCFSubsCardPayment(CFPayment payment) throws CFException {
    CFSubscriptionSession subscriptionSession = mapCFSessionToCFSubsSession(payment);

    CFSubsCard subsCard = createCFSubsCard(payment);

    CFPayment responsePayment = new CFSubsCardPayment.CFSubsCardPaymentBuilder()
            .setSubsCard(subsCard)
            .setSubscriptionSession(subscriptionSession)
            .build();

    // Theme and SDK flow are carried over from the caller's payment onto the rebuilt one.
    responsePayment.setTheme(payment.getTheme());
    responsePayment.setCfSDKFlow(payment.getCfSDKFlow());
    return responsePayment;
  }

  private CFSubsCard createCFSubsCard(CFPayment payment) throws CFException {
    // The card number comes from this view's field. The holder name, expiry, CVV and channel come
    // from the card already set on the passed payment.
    String fullCardNumber = CardUtil.getCardNumberSanitised(textInputEditText.getText().toString());
    if (fullCardNumber == null || fullCardNumber.isEmpty()) {
      throw new CFException("Card number can't be null or empty");
    }

    CFSubsCard subsCard = ((CFSubsCardPayment) payment).getCfCard();

    return new CFSubsCard.CFSubsCardBuilder()
            .setCardNumber(fullCardNumber)
            .setCardHolderName(subsCard.getCardHolderName())
            .setCardExpiryMonth(subsCard.getCardExpiryMonth())
            .setCardExpiryYear(subsCard.getCardExpiryYear())
            .setCVV(subsCard.getCardCvv())
            .setChannel(subsCard.getChannel())
            .build();
  }

  private CFSubscriptionSession mapCFSessionToCFSubsSession(CFPayment payment) throws CFException {
    CFSession cfSession = payment.getCfSession();
    // Production is the default. Only a SANDBOX session maps to the sandbox subscription
    // environment.
    CFSubscriptionSession.Environment environment = CFSubscriptionSession.Environment.PRODUCTION;

    if (CFSession.Environment.SANDBOX == cfSession.getCFEnvironment()) {
      environment = CFSubscriptionSession.Environment.SANDBOX;
    }

    // The plain session's payment session ID and order ID become the subscription session ID and
    // subscription ID.
    return new CFSubscriptionSession.CFSubscriptionSessionBuilder()
            .setSubscriptionSessionID(cfSession.getPaymentSessionID())
            .setSubscriptionId(cfSession.getOrderId())
            .setEnvironment(environment)
            .build();
  }

  /**
   * After this call the view cannot be reused. doSubscriptionPayment throws "View is not
   * initialized" because the text field is null, no further BIN lookups run, and the still shown
   * field reports nothing.
   */
  public void clearData() {
    if (isCardInputInitialized()) {
      // Clearing runs the watcher once more with empty text, which removes the network icon before
      // the field is dropped.
      textInputEditText.getText().clear();
    }
    resetCardCallbackData();
    if (binRepo != null) {
      // Pending lookups are cancelled, so no late BIN reply reaches the callback.
      binRepo.cancel();
      binRepo = null;
    }
    mContext = null;
    subscriptionSession = null;
    textInputEditText = null;
    dummyEditText = null;
    cardInfoCallback = null;
  }

  /**
   * Luhn check on the sanitised digits. Walking from the right, every second digit is doubled and
   * reduced by 9 when above 9. For 4111111111111111 the sum is 8 + 14 + 8 = 30, which is divisible
   * by 10, so the check passes.
   */
  private boolean luhnCheckStatus(String input) {
    char[] luhnArr = input.toCharArray();
    // An empty number never passes.
    if (input.isEmpty()) {
      return false;
    }

    int sum = 0;
    boolean alternate = false;

    for (int i = luhnArr.length - 1; i >= 0; i--) {
      int n = Character.digit(luhnArr[i], 10);
      if (alternate) {
        n *= 2;
        if (n > 9) {
          n -= 9;
        }
      }
      sum += n;
      alternate = !alternate;
    }
    return (sum % 10 == 0);
  }

  private void validateOnFocusChange() {
    // The error appears when fewer than 16 digits are present, unless the number is an Amex with
    // at least 15 or a Diners Club card with at least 14. So a 15-digit Amex passes, while a
    // 15-digit Visa shows the error.
    if ((textInputEditText.getText() == null ||
            CardUtil.getCardNumberSanitised(textInputEditText.getText().toString()).length() < MAX_LENGTH)
            && !isAmexOrDinerCardAndValid()) {
      setCardNumberError(cardErrorMessage);
    }
  }

  private boolean isAmexOrDinerCardAndValid() {
    boolean isAmex = false, isDinerCard = false;

    if (isCardInputInitialized()) {
      String cardNumberString = textInputEditText.getText().toString();
      // The card type is read from the raw field text, while the length is counted on the
      // sanitised digits.
      isAmex = CardUtil.getCardType(cardNumberString) == CardType.AMEX &&
              CardUtil.getCardNumberSanitised(textInputEditText.getText().toString()).length() >= 15;

      isDinerCard = CardUtil.getCardType(cardNumberString) == CardType.DINERSCLUB &&
              CardUtil.getCardNumberSanitised(textInputEditText.getText().toString()).length() >= 14;
    }

    return isAmex || isDinerCard;
  }

  @Override
  public EditText getEditText() {
    // Callers of TextInputLayout.getEditText receive a separate field that is never added to the
    // layout, so the typed number cannot be read through it.
    if (dummyEditText == null) {
      dummyEditText = new TextInputEditText(mContext, null);
    }

    return dummyEditText;
  }
}
