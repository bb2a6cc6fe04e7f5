package com.zennenor.vidsnapkit;

public final class R
{
}
