package com.soltavex.huiju.modules.goodteacher.a;

/**
 * Declares no members.
 */
class EmptyPlaceholder{
}
