/*
 * Checks that the UTM string of an INSTALL_REFERRER broadcast reaches an analytics hit logged
 * under GAV3. Source, medium and campaign name are split into separate fields, and the %20 in the
 * campaign is decoded to a space.
 */
package com.pritalio.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pritalio.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomReceiverTest {

    @Test
    public void installReferrerCampaignReachesTheTrackedHit() {
        // setPackage limits the broadcast to this app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage("com.pritalio.acaratv")
                .putExtra("referrer", "utm_source=koran&utm_medium=iklan&utm_campaign=tahun%20baru"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.tracked("&cd=Acara TV Campaign", "&cm=iklan", "&cn=tahun baru", "&cs=koran"));
    }
}
