(function () {
    var bridge = window.JS_BRIDGE;
    var page = location.href;
    var seen = {};
    var list = [];

    function meta(property) {
        var m = document.querySelector('meta[property="' + property + '"]');
        return m ? m.getAttribute('content') : null;
    }

    function absolute(url) {
        try {
            return new URL(url, page).href;
        } catch (e) {
            return null;
        }
    }

    function quality(el, video) {
        var q = (el.getAttribute('size') || el.getAttribute('res') || el.getAttribute('label') || '').replace(/[^0-9]/g, '');
        if (q) return q + 'P';
        return video && video.videoHeight ? video.videoHeight + 'P' : 'best';
    }

    function add(url, q, video) {
        url = url && absolute(url);
        if (!url || url.indexOf('blob:') === 0 || seen[url]) return;
        seen[url] = true;
        list.push({
            name: document.title || url,
            duration: video && isFinite(video.duration) ? Math.round(video.duration) : 0,
            thumbnailUrl: (video && video.poster) || meta('og:image') || '',
            sourceUrl: url,
            quality: q,
            fromUrl: page,
            headerReferer: page,
            headerUserAgent: navigator.userAgent,
            mediaUrlList: [url]
        });
    }

    Array.prototype.forEach.call(document.querySelectorAll('video'), function (video) {
        add(video.currentSrc || video.getAttribute('src'), quality(video, video), video);
        Array.prototype.forEach.call(video.querySelectorAll('source'), function (source) {
            add(source.getAttribute('src'), quality(source, video), video);
        });
    });
    add(meta('og:video:url') || meta('og:video'), 'best', null);

    var playable = list.some(function (item) { return item.sourceUrl.indexOf('.mp4') >= 0; });
    if (playable) {
        bridge.receiveJsParseResult(JSON.stringify({
            status: 'success',
            fromType: 'web',
            parseType: 'common',
            dataList: list,
            audioList: [],
            fromUrl: page,
            dataSource: 'page'
        }));
    } else {
        bridge.finishCommonDetect();
    }
})();
