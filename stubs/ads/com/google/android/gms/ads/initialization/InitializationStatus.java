// Stand-in for the ads SDK's initialization status (an ad service, not rebuilt here).
package com.google.android.gms.ads.initialization;

/**
 * Declares no methods, unlike the ads SDK's version, which has getAdapterStatusMap().
 */
public interface InitializationStatus {
}
