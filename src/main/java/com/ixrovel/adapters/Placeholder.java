package com.ixrovel.adapters;

/**
 * Declares an empty package-private class with no members.
 */
class Placeholder {
}
