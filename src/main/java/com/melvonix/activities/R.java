package com.melvonix.activities;

public final class R {
}
