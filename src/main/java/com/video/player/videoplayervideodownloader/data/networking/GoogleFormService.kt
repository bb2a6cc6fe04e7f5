package com.video.player.videoplayervideodownloader.data.networking

/** Google Forms (base URL from AppModule); the app sends no form yet. */
interface GoogleFormService
