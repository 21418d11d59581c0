/*
 * Checks CFSubsUpi's builder: a built value reports its UPI id and a description with mode and id,
 * and build rejects missing input, checking the mode before the id.
 */
package com.cashfree.pg.core.api.subscription.upi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.utils.CFError;
import org.junit.Test;

public class CFSubsUpiTest {
  @Test
  public void buildsDetailsThatDescribeModeAndId() throws Exception {
    CFSubsUpi upi = new CFSubsUpi.CFSubsUpiBuilder().setMode(CFSubsUpi.Mode.COLLECT).setUPIID("a@upi").build();
    assertEquals("a@upi", upi.getUpiID());
    // The description holds the mode and the id on separate lines.
    assertTrue(upi.getDescription().contains("Mode: COLLECT\nUPI ID: a@upi"));
  }

  @Test
  public void checksTheModeBeforeTheId() {
    // With neither a mode nor an id set, the mode error is the one raised.
    CFInvalidArgumentException noMode = assertThrows(CFInvalidArgumentException.class,
        () -> new CFSubsUpi.CFSubsUpiBuilder().build());
    assertEquals(CFError.UPI_MODE_MISSING.getDescription(), noMode.getMessage());
    CFInvalidArgumentException emptyId = assertThrows(CFInvalidArgumentException.class,
        () -> new CFSubsUpi.CFSubsUpiBuilder().setMode(CFSubsUpi.Mode.INTENT).setUPIID("").build());
    assertEquals(CFError.UPI_ID_MISSING.getDescription(), emptyId.getMessage());
  }
}
