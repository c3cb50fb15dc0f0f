package com.view.text.config

/**
 * Stand-in for the tag kind of the TagTextView library, which no registry serves. The project's
 * ImageTagBuilder only makes image tags.
 */
enum class Type { IMAGE }
