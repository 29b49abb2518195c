package com.billing.aidl;

// What the billing plugin calls back on the app's InAppBillingService.
interface IRegistrationService {
    void deliverCredentials(in Bundle bundle);
    void deliverResult(in Bundle bundle);
}
