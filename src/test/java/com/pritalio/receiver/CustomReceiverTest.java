package com.pritalio.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CustomReceiverTest {

    @Test
    public void installReferrerCampaignReachesTheTrackedHit() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage("com.pritalio.acaratv")
                .putExtra("referrer", "utm_source=koran&utm_medium=iklan&utm_campaign=tahun%20baru"));
        shadowOf(Looper.getMainLooper()).idle();
        boolean tracked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAV3")) {
            tracked |= item.msg.contains("&cd=Acara TV Campaign") && item.msg.contains("&cm=iklan")
                    && item.msg.contains("&cn=tahun baru") && item.msg.contains("&cs=koran");
        }
        assertTrue(tracked);
    }
}
