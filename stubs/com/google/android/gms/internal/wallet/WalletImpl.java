package com.google.android.gms.internal.wallet;

/** Stands for play-services-wallet's internal wallet implementation (not served); the code only creates one. */
public class WalletImpl {}
