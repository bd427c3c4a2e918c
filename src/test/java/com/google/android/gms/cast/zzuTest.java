/*
 * Checks that running a zzu built from a service and a NotificationSettings leaves that same
 * settings object, not a copy, in the service's mNotificationSettings field.
 */
package com.google.android.gms.cast;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class zzuTest {

    @Test
    public void runHandsTheNotificationSettingsToTheService() {
        CastRemoteDisplayLocalService service = new CastRemoteDisplayLocalService();
        CastRemoteDisplayLocalService.NotificationSettings settings = new CastRemoteDisplayLocalService.NotificationSettings();
        new zzu(service, settings).run();
        assertSame(settings, service.mNotificationSettings);
    }
}
