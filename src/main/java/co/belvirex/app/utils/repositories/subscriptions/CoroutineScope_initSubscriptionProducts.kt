package co.belvirex.app.utils.repositories.subscriptions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** App start, once the configuration is loaded: when the Recharge integration is on, loads the subscription products off the main thread. */
fun CoroutineScope.initSubscriptionProducts(): Job? =
    if (SubscriptionProductsRepository.isEnabled()) launch(Dispatchers.IO) { SubscriptionProductsRepository.init() } else null
