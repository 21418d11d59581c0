package parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Base of the wallet models, which write themselves in the safe-parcel layout. */
public abstract class ParcelableBase extends AbstractSafeParcelable {}
