package co.belvirex.app.modules.base

/**
 * Base of the modal (slide-up) screens.
 */
abstract class BaseModalActivity : BaseActivity()
