package com.google.android.gms.internal.wallet;

/** Stands for play-services-wallet's internal payments implementation (not served); the code only creates one. */
public class PaymentsImpl {}
