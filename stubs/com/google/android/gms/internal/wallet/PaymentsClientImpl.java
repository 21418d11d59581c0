package com.google.android.gms.internal.wallet;

/** Stands for play-services-wallet's internal payments client (not served); the code only creates one. */
public class PaymentsClientImpl {}
