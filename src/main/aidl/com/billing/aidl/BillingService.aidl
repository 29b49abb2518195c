package com.billing.aidl;

// The billing plugin's interface, as RegActivity binds it.
interface BillingService {
    Bundle getRegistrationInfo();
    void sendRegistration(in Bundle data);
}
